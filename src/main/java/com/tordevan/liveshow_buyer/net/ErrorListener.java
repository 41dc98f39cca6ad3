package com.tordevan.liveshow_buyer.net;

import android.content.Context;

import com.android.volley.aa;
import com.android.volley.ab;
import com.android.volley.ac;
import com.android.volley.w;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.util.Logger;
import com.tordevan.liveshow_buyer.util.ToastUtil;

final class ErrorListener implements w {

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
    public final void a(ac error) {
        // The dialog is dismissed and onFailure is called for every error type, before any toast.
        manager.dismissProgress();
        error.printStackTrace();
        Logger.logError(String.format("%s, detail: %s,",
                "ResponseCallback onError!!", error.getMessage()));
        callback.onFailure();
        // Checks run in order, so at most one toast is shown. Errors that match none of these
        // types show no toast.
        if (error instanceof com.android.volley.l)
            ToastUtil.getInstance().showToast(context,
                    R.string.http_servererror);
        else if (error instanceof aa)
            ToastUtil.getInstance().showToast(context,
                    R.string.http_timeouterror);
        // auth and parse errors show no toast
        else if (!(error instanceof com.android.volley.a_2)
                && !(error instanceof com.android.volley.o)) {
            if (error instanceof com.android.volley.n)
                ToastUtil.getInstance().showToast(context,
                        R.string.http_servererror);
            else if (error instanceof ab)
                ToastUtil.getInstance().showToast(context,
                        R.string.http_networkerror);
        }

    }

}
