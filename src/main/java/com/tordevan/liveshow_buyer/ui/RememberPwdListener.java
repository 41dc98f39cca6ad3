/*
 * Stores each new checked state of the login screen's remember-password box in AppPrefs; the
 * activity reference is never read.
 */
package com.tordevan.liveshow_buyer.ui;

import android.widget.CompoundButton;

import com.tordevan.liveshow_buyer.prefs.AppPrefs;

final class RememberPwdListener implements CompoundButton.OnCheckedChangeListener {

	final LoginActivity activity;

	RememberPwdListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		AppPrefs.getInstance().setRememberPwd(checked);
	}
}
