/*
 * Request callback that hands a successful JSON reply to AuthActivity.showAuthInfo; any exception
 * thrown there is only printed, and a failed request does nothing at all.
 */
package com.tordevan.liveshow_buyer.ui;

import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.net.RequestCallback;

final class AuthInfoCallback implements RequestCallback {

	final AuthActivity activity;

	AuthInfoCallback(AuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(JSONObject json) {
		try {
			AuthActivity.showAuthInfo(activity, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure() {
	}

}
