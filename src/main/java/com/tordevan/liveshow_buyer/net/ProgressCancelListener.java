/*
 * Cancels the manager's latest request when the user cancels its progress dialog, then dismisses
 * the dialog.
 */
package com.tordevan.liveshow_buyer.net;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {

    final RequestManager manager;

    ProgressCancelListener(RequestManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (manager.currentRequest != null) {
            // Volley then delivers neither a response nor an error for this request.
            manager.currentRequest.cancel();
        }
        dialog.dismiss();
    }

}
