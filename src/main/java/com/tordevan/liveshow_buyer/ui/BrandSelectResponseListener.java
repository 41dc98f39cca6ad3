package com.tordevan.liveshow_buyer.ui;

import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.net.RequestCallback;

final class BrandSelectResponseListener implements RequestCallback {
    final BrandSelectActivity activity;

    BrandSelectResponseListener(BrandSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        // Any exception thrown by onBrandsLoaded is printed and swallowed, so a bad response never
        // escapes this callback.
        try {
            activity.onBrandsLoaded(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure() {
    }
}
