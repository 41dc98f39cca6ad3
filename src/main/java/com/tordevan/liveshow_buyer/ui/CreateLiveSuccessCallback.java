/*
 * Callback for the create-live request: success shows the created toast before calling
 * CreateLiveActivity.onCreateSuccess, and failure does nothing.
 */
package com.tordevan.liveshow_buyer.ui;

import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.net.RequestCallback;
import com.tordevan.liveshow_buyer.util.ToastUtil;

final class CreateLiveSuccessCallback implements RequestCallback {
    final CreateLiveActivity activity;

    private CreateLiveSuccessCallback(CreateLiveActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; it only gives the package a constructor, since the
     * one-argument one is private.
     */
    CreateLiveSuccessCallback(CreateLiveActivity activity,
            byte dummy) {
        this(activity);
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onSuccess(JSONObject response) {
        ToastUtil.getInstance().showToast(activity, R.string.msg_create_live_success);
        CreateLiveActivity.onCreateSuccess(activity);
    }
}
