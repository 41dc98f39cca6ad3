/*
 * Passes the downloaded area data to RegisterActivity.saveAreaData, printing and dropping any
 * exception it throws; a failed request does nothing.
 */
package com.tordevan.liveshow_buyer.ui;

import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.net.RequestCallback;

final class RegisterCallback implements RequestCallback {
	final RegisterActivity activity;

    RegisterCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onFailure() {

    }

    @Override
    public final void onSuccess(JSONObject result) {
        try {
        	RegisterActivity.saveAreaData(activity, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
