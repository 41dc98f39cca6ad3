/*
 * Network callback that passes a successful JSON response, with the request code given at
 * construction, to CategoryActivity.onCategoriesLoaded. Exceptions thrown there are printed and
 * dropped.
 */
package com.tordevan.liveshow_buyer.ui;

import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.net.RequestCallback;

final class CategoryIdResponseListener implements RequestCallback {
    final CategoryActivity activity;
    /**
     * Passed back unchanged, so onCategoriesLoaded can tell which request a response belongs
     * to.
     */
    private final int requestCode;

    CategoryIdResponseListener(CategoryActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        try {
            activity.onCategoriesLoaded(requestCode, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are ignored, so the activity gets no notice of them.
     */
    @Override
    public final void onFailure() {
    }
}
