/*
 * Turns the two RequestCallback outcomes into one typed call, so subclasses implement only
 * onResult and keep the Context given at construction.
 */
package com.tordevan.liveshow_buyer.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.net.RequestCallback;

/**
 * RequestCallback that reports both outcomes through onResult. onFailure gives no reason, so the
 * error is always null.
 */
public abstract class ApiCallback<T> implements RequestCallback {

    protected final Context context;

    public ApiCallback(Context context) {
        this.context = context;
    }

    public abstract void onResult(boolean ok, ApiError error, T response);

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(JSONObject data) {
        // The cast is unchecked, so a T that a JSONObject does not fit fails only where the caller
        // reads response.
        onResult(true, null, (T) data);
    }

    @Override
    public void onFailure() {
        onResult(false, null, null);
    }
}
