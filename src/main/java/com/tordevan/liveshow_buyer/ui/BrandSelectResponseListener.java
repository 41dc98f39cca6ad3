package com.tordevan.liveshow_buyer.ui;

import com.a.a.e_2;
import com.tordevan.liveshow_buyer.net.RequestCallback;

final class BrandSelectResponseListener implements RequestCallback {
    final BrandSelectActivity activity;

    BrandSelectResponseListener(BrandSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(e_2 response) {
        // Any exception thrown by refreshBrand is printed and swallowed, so a bad response never
        // escapes this callback.
        try {
            activity.refreshBrand(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure() {
    }
}
