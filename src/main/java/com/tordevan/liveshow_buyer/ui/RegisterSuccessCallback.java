/*
 * After a successful registration, stores the new username and an empty password in AppPrefs,
 * opens AuthActivity and closes the registration screen, so Back does not return to the form.
 */
package com.tordevan.liveshow_buyer.ui;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.net.RequestCallback;
import com.tordevan.liveshow_buyer.prefs.AppPrefs;

final class RegisterSuccessCallback implements RequestCallback {
	final RegisterActivity activity;

    private RegisterSuccessCallback(RegisterActivity activity) {
		this.activity = activity;
	}

    RegisterSuccessCallback(RegisterActivity activity, byte dummy) {
        this(activity);
    }

	@Override
    public final void onFailure() {

    }

    @Override
    public final void onSuccess(JSONObject result) {
        // 保存账号
        AppPrefs.getInstance().setUserName(activity.getString(activity.usernameInput));
        // The saved password is cleared, so the new account's password has to be typed again.
        AppPrefs.getInstance().setPassword(""); // 密码重新输入
        activity.startActivity(new Intent(activity, AuthActivity.class));
        activity.finish();
    }
}
