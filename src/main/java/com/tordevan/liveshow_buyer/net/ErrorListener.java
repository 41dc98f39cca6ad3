/*
 * Handles a failed Volley request made by RequestManager. It closes the progress dialog, logs the
 * error and reports failure to the caller's RequestCallback, then shows a toast chosen by the
 * error's type. The callback runs on every error, before any toast, whatever the error's type.
 */
package com.tordevan.liveshow_buyer.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.util.Logger;
import com.tordevan.liveshow_buyer.util.ToastUtil;

final class ErrorListener implements Response.ErrorListener {

    final RequestManager manager;
    private final RequestCallback callback;
    private final Context context;

    ErrorListener(RequestManager manager, Context context,
            RequestCallback callback) {
        this.manager = manager;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The dialog is dismissed without checking whether this request showed one, since the
        // manager holds just one dialog.
        manager.dismissProgress();
        error.printStackTrace();
        Logger.logError(String.format("%s, detail: %s,",
                "ResponseCallback onError!!", error.getMessage()));
        callback.onFailure();
        // The branches are tested in this order, so an error matching an earlier instanceof gets
        // that branch's toast and the later tests are skipped.
        if (error instanceof NetworkError)
            ToastUtil.getInstance().showToast(context,
                    R.string.http_networkerror);
        else if (error instanceof ServerError)
            ToastUtil.getInstance().showToast(context,
                    R.string.http_servererror);
        // auth and parse errors show no toast
        else if (!(error instanceof AuthFailureError)
                && !(error instanceof ParseError)) {
            if (error instanceof NoConnectionError)
                ToastUtil.getInstance().showToast(context,
                        R.string.http_networkerror);
            else if (error instanceof TimeoutError)
                ToastUtil.getInstance().showToast(context,
                        R.string.http_timeouterror);
        }

    }

}
