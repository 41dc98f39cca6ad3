/*
 * Confirm action of AccountFragment's settings dialog: it closes the dialog and opens the system's
 * application settings screen.
 */
package com.tordevan.liveshow_buyer.ui;

import android.content.Intent;

final class SettingsOpenListener implements DialogActionCallback {
	final AccountFragment fragment;

    SettingsOpenListener(AccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public final void onDialogAction(ConfirmDialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_SETTINGS");
        fragment.startActivity(intent);
    }
}
