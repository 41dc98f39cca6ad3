package com.tordevan.liveshow_buyer.ui;

import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.net.RequestCallback;

final class CategoryTopResponseListener implements RequestCallback {
    final CategoryTopActivity activity;

    CategoryTopResponseListener(CategoryTopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        // Any exception thrown by onTopCategoriesLoaded is printed and swallowed, not passed to the
        // caller.
        try {
            activity.onTopCategoriesLoaded(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure() {
    }
}
