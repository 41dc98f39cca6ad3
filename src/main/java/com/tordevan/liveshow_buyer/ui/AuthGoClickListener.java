/*
 * Click handler that starts AuthActivity on top of the given AuthResultActivity, passing the int
 * extra from set to 1 so the started screen can read where it was opened from.
 */
package com.tordevan.liveshow_buyer.ui;

import android.content.Intent;
import android.view.View;

final class AuthGoClickListener implements View.OnClickListener {
	
	final AuthResultActivity activity;
	
	AuthGoClickListener(AuthResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, AuthActivity.class);
		intent.putExtra("from", 1);
		activity.startActivity(intent);
	}
	
}
