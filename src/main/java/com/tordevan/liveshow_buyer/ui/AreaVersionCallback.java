/*
 * Checks whether the area list the server offers is newer than the one stored on the device, and
 * if so asks RegisterActivity to download it again.
 */
package com.tordevan.liveshow_buyer.ui;

import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.net.RequestCallback;

final class AreaVersionCallback implements RequestCallback {
	final RegisterActivity activity;

    AreaVersionCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onFailure() {

    }

    @Override
    public final void onSuccess(JSONObject result) {
        try {
            long serverVersion = result.getLong("version");
            long localVerion = activity.addressDataManager.getAreaVersion();
            // Only a strictly greater server version triggers a reload; for example, server 5 over
            // local 4 reloads, while 4 over 4 does nothing. A missing version field throws on
            // unboxing, and the catch below prints it.
            if (serverVersion > localVerion) {
            	RegisterActivity.requestAddressInfo(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
