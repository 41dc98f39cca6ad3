/*
 * Logs the seller out from the account detail screen: it closes every activity ActivityStack
 * tracks, clears the saved login flag, then opens LoginActivity.
 */
package com.tordevan.liveshow_buyer.ui;

import android.content.Intent;
import android.view.View;

import com.tordevan.liveshow_buyer.prefs.AppPrefs;
import com.tordevan.liveshow_buyer.util.ActivityStack;

final class AccountLogoutListener implements View.OnClickListener {
	final AccountDetailActivity activity;

    AccountLogoutListener(AccountDetailActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View v) {
        ActivityStack.getInstance().finishAll();
        AppPrefs.getInstance().setIsLoginSuccess(false);
        // Started after finishAll and the flag reset, so the login screen opens with the flag
        // already false.
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
