package com.tordevan.liveshow_buyer.ui;

import com.a.a.e_2;
import com.tordevan.liveshow_buyer.net.RequestCallback;

final class CategoryResponseListener implements RequestCallback {
    final CategoryActivity activity;

    CategoryResponseListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(e_2 response) {
        // Any exception thrown by refreshCategory is printed and swallowed, not passed to the
        // caller.
        try {
            activity.refreshCategory(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure() {
    }
}
