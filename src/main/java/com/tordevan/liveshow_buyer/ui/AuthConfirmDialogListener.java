/*
 * Confirm action of a ConfirmDialog: it dismisses the dialog and finishes the parent callback's
 * activity, and when that activity's fromSource is 1 it also broadcasts update_filter and finishes
 * AuthResultActivity.
 */
package com.tordevan.liveshow_buyer.ui;

import android.content.Intent;

import com.tordevan.liveshow_buyer.util.ActivityStack;

final class AuthConfirmDialogListener implements DialogActionCallback {
	
	final AuthSubmitCallback parent;
	
	AuthConfirmDialogListener(AuthSubmitCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void onDialogAction(ConfirmDialog dialog) {
		dialog.dismiss();

		parent.activity.finish();
		
		if (parent.activity.fromSource == 1) {
			
			Intent intent = new Intent("update_filter");

			parent.activity.sendBroadcast(intent);
			
			ActivityStack.finishActivity(AuthResultActivity.class);
		}
	}
	
}
