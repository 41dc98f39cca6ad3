/*
 * Handles the result of the verification submission for the AuthActivity it holds: success builds
 * a ConfirmDialog from string resources and shows it under the tag "confirmDialog", with a
 * listener that reaches the activity through this callback.
 */
package com.tordevan.liveshow_buyer.ui;

import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.net.RequestCallback;

/**
 * Request callback for the submission. On success it shows the committed confirmation dialog.
 * Failure shows nothing.
 */
final class AuthSubmitCallback implements RequestCallback {

	final AuthActivity activity;

	AuthSubmitCallback(AuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(JSONObject json) {
		// The dialog's button handler closes this activity.
		DialogActionCallback onDialogClickListener = new AuthConfirmDialogListener(this);
		ConfirmDialog dialog = ConfirmDialog.newInstance(activity.getString(R.string.auth_confirm_committed_title),
				activity.getString(R.string.auth_confirm_committed_txt), 0, onDialogClickListener);
		// The tag is how the dialog is found again once the asynchronous show has committed.
		dialog.show(activity.getSupportFragmentManager(), "confirmDialog");
	}

	@Override
	public final void onFailure() {
	}

}
