/*
 * Sends the registration only when RegisterActivity.isRegisterValid accepts the form.
 */
package com.tordevan.liveshow_buyer.ui;

import android.view.View;

final class RegisterClickListener implements View.OnClickListener {
	final RegisterActivity activity;

    RegisterClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View v) {
        if (activity.isRegisterValid()) {
        	RegisterActivity.register(activity);
        }
    }
}
