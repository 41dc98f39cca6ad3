/*
 * Handles a reply that JsonBodyRequest parsed into an ApiResponse. It logs the reply, then passes
 * the data to onSuccess on success. Otherwise it calls onFailure and, for apiCode 8002, shows a
 * not-logged-in toast, clears the stored login flag and opens LoginActivity; for any other failure
 * it toasts the server message, but only when a dialog was shown. Any exception in these steps
 * calls onFailure and dismisses the dialog.
 */
package com.tordevan.liveshow_buyer.net;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.tordevan.liveshow_buyer.prefs.AppPrefs;
import com.tordevan.liveshow_buyer.ui.LoginActivity;
import com.tordevan.liveshow_buyer.util.Logger;
import com.tordevan.liveshow_buyer.util.ToastUtil;

final class ResponseListener implements Response.Listener {

    private final RequestCallback callback;
    private final boolean showProgress;
    private final Context context;

    final RequestManager manager;

    ResponseListener(RequestManager manager, Context context,
            RequestCallback callback, boolean showProgress) {
        this.manager = manager;
        this.callback = callback;
        this.showProgress = showProgress;
        this.context = context;
    }

    @Override
    public final void onResponse(Object response) {
        // RequestManager builds the request as JsonBodyRequest<ApiResponse>, so this raw listener
        // receives an ApiResponse here.
        ApiResponse apiResponse = (ApiResponse) response;
        try {
            String jsonString = JSON.toJSONString(apiResponse);
            Logger.logInfo(jsonString);
            boolean success = manager.isSuccess(apiResponse);
            if (success) {
                // onSuccess runs before the dialog closes. If it throws, the catch also calls
                // onFailure, so the caller sees both.
                callback.onSuccess(apiResponse.getData());
                if (showProgress) {
                    manager.dismissProgress();
                }
            } else {
                callback.onFailure();
                if (manager.isNotLogin(apiResponse)) {
                    // The not-logged-in toast and redirect ignore showProgress. They use the
                    // manager's latest context, not this listener's.
                    ToastUtil.getInstance().showToast(manager.context, "尚未登录");
                    manager.dismissProgress();
                    AppPrefs.getInstance().setIsLoginSuccess(false);
                    Intent intent = new Intent(manager.context,
                            LoginActivity.class);
                    intent.putExtra("from", true);
                    manager.context.startActivity(intent);
                } else {
                    // Without a dialog, a plain failure shows no toast, and the caller's onFailure
                    // is the only report.
                    if (showProgress) {
                        ToastUtil.getInstance().showToast(context, manager.getMsg(apiResponse));
                        manager.dismissProgress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure();
            manager.dismissProgress();
        }

    }
}
