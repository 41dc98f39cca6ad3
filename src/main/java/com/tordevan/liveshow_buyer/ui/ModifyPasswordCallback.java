/*
 * Reports the result of a password change: a failure shows a toast and leaves the screen open to
 * retry, and a success shows a toast and closes ModifyPasswordActivity.
 */
package com.tordevan.liveshow_buyer.ui;

import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.net.RequestCallback;
import com.tordevan.liveshow_buyer.util.ToastUtil;

final class ModifyPasswordCallback implements RequestCallback {
	final ModifyPasswordActivity activity;

    ModifyPasswordCallback(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onFailure() {
        ToastUtil.getInstance().showToast(activity, activity.getResources().getString(R.string.modify_password_failed));
    }

    @Override
    public final void onSuccess(JSONObject result) {
        ToastUtil.getInstance().showToast(activity, activity.getResources().getString(R.string.password_modify_success));
        activity.finish();
    }

}
