/*
 * Click listener on the confirm dialog's cancel button. A click only dismisses the dialog and does
 * not call the static callback.
 */
package com.tordevan.liveshow_buyer.ui;

import android.view.View;

final class ConfirmDialogDismissListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    ConfirmDialogDismissListener(ConfirmDialog confirmDialog) {
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
