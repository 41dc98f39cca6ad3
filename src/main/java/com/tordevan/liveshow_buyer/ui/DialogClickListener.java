package com.tordevan.liveshow_buyer.ui;

import android.view.View;

final class DialogClickListener implements View.OnClickListener {
	final ConfirmDialog dialog;

	DialogClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// listener is static, so it is shared by every ConfirmDialog. When it is set, it decides
		// whether the dialog closes.
		if (ConfirmDialog.listener != null)
			ConfirmDialog.listener.onDialogAction(dialog);
		else
			dialog.dismiss();
	}
}
