/*
 * Handles the version-check reply for AccountFragment. A newer version shows the badge and the
 * update dialog; otherwise a toast appears only for a manual check; a failed request does nothing.
 */
package com.tordevan.liveshow_buyer.ui;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.net.RequestCallback;
import com.tordevan.liveshow_buyer.util.ToastUtil;

final class UpdateCheckCallback implements RequestCallback {
    private final boolean showWhenLatest;
	final AccountFragment fragment;

    UpdateCheckCallback(AccountFragment fragment, boolean showWhenLatest) {
		this.fragment = fragment;
		this.showWhenLatest = showWhenLatest;
	}

	@Override
    public final void onFailure() {
    }

    @Override
    public final void onSuccess(JSONObject result) {
        // getBooleanValue gives false when the key is missing, so a reply without it counts as no
        // update.
        boolean update = result.getBooleanValue("hasUpdate");
        String details = result.getString("details");
        String downloadUrl = result.getString("downloadUrl");
        String version = result.getString("version");
        if (update) {
        	fragment.updateBadge.setVisibility(View.VISIBLE);
        	fragment.showUpdateDialog(details, downloadUrl, version);
        } else if (showWhenLatest) {
            ToastUtil.getInstance().showToast(fragment.getActivity(), R.string.already_latest_version);
        }
    }
}
