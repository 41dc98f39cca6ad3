/*
 * Starts the password change only when ModifyPasswordActivity.checkInput accepts the entered
 * fields; otherwise the tap does nothing here.
 */
package com.tordevan.liveshow_buyer.ui;

import android.view.View;

final class PasswordSubmitListener implements View.OnClickListener {
	final ModifyPasswordActivity activity;

    PasswordSubmitListener(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View v) {
        if (ModifyPasswordActivity.checkInput(activity)) {
        	ModifyPasswordActivity.submitModify(activity);
        }
    }
}
