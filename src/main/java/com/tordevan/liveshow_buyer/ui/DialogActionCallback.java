/*
 * Receives the ConfirmDialog whose button was clicked, so the receiver decides its handling.
 */
package com.tordevan.liveshow_buyer.ui;

public interface DialogActionCallback {

	void onDialogAction(ConfirmDialog dialog);
}
