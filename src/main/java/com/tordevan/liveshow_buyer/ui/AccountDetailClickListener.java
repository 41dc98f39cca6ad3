/*
 * Opens AuthResultActivity on each click, using the held AccountDetailActivity as the intent's
 * context; the detail screen is not finished here.
 */
package com.tordevan.liveshow_buyer.ui;

import android.content.Intent;
import android.view.View;

final class AccountDetailClickListener implements View.OnClickListener {
	final AccountDetailActivity activity;

	AccountDetailClickListener(AccountDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, AuthResultActivity.class);
		activity.startActivity(intent);
	}
}
