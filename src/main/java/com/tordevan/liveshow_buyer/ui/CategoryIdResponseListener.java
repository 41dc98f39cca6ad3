package com.tordevan.liveshow_buyer.ui;

import com.a.a.e_2;
import com.tordevan.liveshow_buyer.net.RequestCallback;

final class CategoryIdResponseListener implements RequestCallback {
    final CategoryActivity activity;
    /**
     * Passed back unchanged, so getCategoryByIdSuccess can tell which request a response belongs
     * to.
     */
    private final int requestCode;

    CategoryIdResponseListener(CategoryActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onSuccess(e_2 response) {
        // Exceptions from the success handler are printed and swallowed.
        try {
            activity.getCategoryByIdSuccess(requestCode, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure() {
    }
}
