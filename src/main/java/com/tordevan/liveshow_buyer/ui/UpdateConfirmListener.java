/*
 * Confirm action of the update dialog. It starts UpdaterService with the download URL and version
 * only when unknown sources are allowed and storage is mounted. If storage is missing it shows a
 * toast. If unknown sources are off, it opens AccountFragment's settings dialog instead.
 */
package com.tordevan.liveshow_buyer.ui;

import android.content.Intent;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.service.UpdaterService;
import com.tordevan.liveshow_buyer.util.DeviceUtil;
import com.tordevan.liveshow_buyer.util.ToastUtil;

final class UpdateConfirmListener implements DialogActionCallback {
    private final String downloadUrl;
    private final String version;
    final AccountFragment fragment;

    UpdateConfirmListener(AccountFragment fragment, String downloadUrl, String version) {
		this.fragment = fragment;
		this.downloadUrl = downloadUrl;
		this.version = version;
	}

	@Override
    public final void onDialogAction(ConfirmDialog dialog) {
        dialog.dismiss();
        // Unknown sources are checked first, so a device with them disabled is sent to settings
        // even when storage is also missing.
        if (DeviceUtil.isUnknownSourcesEnabled(fragment.getActivity())) {
            if (DeviceUtil.isSdCardMounted()) {
                Intent intent = new Intent(fragment.getActivity(), UpdaterService.class);
                intent.putExtra("downloadUrl", downloadUrl);
                intent.putExtra("version", version);
                fragment.getActivity().startService(intent);
            } else {
                ToastUtil.getInstance().showToast(fragment.getActivity(), R.string.sdcard_unmount);
            }
        } else {
        	fragment.showSettingsDialog();
        }
    }
}
