/*
 * Builds and runs the app's API calls over one Volley queue with a disk cache. A request()
 * overload checks connectivity, may show a cancelable progress dialog, prefixes the device domain
 * to the api path, attaches the session cookie and returns a JsonBodyRequest, which the caller
 * must then pass to addToQueue to send. ResponseListener and ErrorListener report back through the
 * caller's RequestCallback and close the dialog through dismissProgress, and
 * ProgressCancelListener cancels currentRequest. File uploads go through requestInBackground
 * instead.
 */
package com.tordevan.liveshow_buyer.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.tordevan.liveshow_buyer.BuyerApp;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.util.DeviceUtil;
import com.tordevan.liveshow_buyer.util.Logger;
import com.tordevan.liveshow_buyer.util.SessionManager;
import com.tordevan.liveshow_buyer.util.ToastUtil;

import java.io.File;

public class RequestManager {

    /**
     * The request last built by request(); ProgressCancelListener cancels this one.
     */
    Request<?> currentRequest;
    /**
     * Every request() call overwrites this, and ResponseListener uses it for the login redirect.
     */
    Context context;
    private RequestQueue requestQueue;
    private ProgressDialog progressDialog;
    private static RequestManager instance = null;

    public RequestManager() {
        // The queue's cache lives in the external cache directory. getCachedImageFile casts it
        // back to DiskBasedCache, so both must use the same type.
        requestQueue = new RequestQueue(new DiskBasedCache(this.getExternalCacheDir(BuyerApp.getAppContext())),
                new BasicNetwork(new HttpStackImpl()));
        requestQueue.start();
    }

    /**
     * The first call that finds no instance builds one, which starts the queue, so BuyerApp's
     * application context must already be available.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                instance = new RequestManager();
            }
        }
        return instance;
    }

    public final Request<?> request(Context context,
            String api,
            RequestCallback callback) {
        // Defaults: 40000 ms timeout, no dialog, GET, no body.
        return request(context, 40000, false, "", Request.Method.GET, api, null, callback);
    }

    public final Request<?> request(Context context,
            int timeout,
            boolean showProgress,
            String message,
            int method,
            String api,
            String requestBody,
            RequestCallback callback) {
        // Stays null when the network is down, so the caller gets null back after onFailure has
        // already run.
        JsonBodyRequest<ApiResponse> request = null;
        this.context = context;
        if (!BuyerApp.isNetworkConnected(context)) {
            ToastUtil.getInstance().showToast(context, R.string.network_unavailable);
            callback.onFailure();
            return request;
        }
        if (showProgress) {
            // A dialog still shown for an earlier request would lose its reference below.
            dismissProgress();
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(message);
            progressDialog.setTitle("");
            progressDialog.setOnCancelListener(new ProgressCancelListener(
                    RequestManager.this));
            progressDialog.show();
        }

        if (!TextUtils.isEmpty(requestBody))
            Logger.logInfo("requestBody:" + requestBody);
        // This is plain concatenation with no separator added, so domain D and api "user/info"
        // give "Duser/info".
        String url = DeviceUtil.getInstance(context).getDomain() + api;

        request = new JsonBodyRequest<ApiResponse>(method, url,
                ApiResponse.class, requestBody,
                new ResponseListener(this, context, callback, showProgress),
                new ErrorListener(this, context, callback));
        // The arguments are the timeout in milliseconds, zero retries and a backoff multiplier of
        // 1, so one attempt of up to timeout ms is made.
        request.setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 1f));

        String cookieString = SessionManager.getInstance().getCookieString();
        if (!TextUtils.isEmpty(cookieString)) {
            Logger.logInfo("============== post cookie ===============");
            // JsonBodyRequest.getHeaders merges this into Volley's headers when the request is
            // sent.
            request.addHeader("Cookie", cookieString);
        }
        Logger.logInfo(url);
        // The request is not queued here; the caller adds it through addToQueue.
        currentRequest = request;
        return request;
    }

    /**
     * POST variant with the 40000 ms default timeout and no dialog.
     */
    public final Request<?> request(Context context,
            String api,
            String requestBody,
            RequestCallback callback) {
        return request(context, 40000, false, "", Request.Method.POST, api, requestBody, callback);

    }

    /**
     * Takes the dialog message as a string resource id and sends no body.
     */
    public final Request<?> request(Context context,
            boolean showProgress,
            int message,
            int method,
            String api,
            RequestCallback callback) {
        return request(context, showProgress, message, method, api, null, callback);
    }

    /**
     * Resolves the message resource and keeps the 40000 ms default timeout.
     */
    public final Request<?> request(Context context,
            boolean showProgress,
            int message,
            int method,
            String api,
            String requestBody,
            RequestCallback callback) {
        return request(context, 40000, showProgress,
                context.getResources().getString(message), method, api, requestBody,
                callback);
    }

    final void dismissProgress() {
        // Safe to call when no dialog was ever shown. There is only one dialog field, so a newer
        // dialog replaces the older one, which is dismissed first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A null TAG leaves the request untagged, so cancel(TAG) cannot reach it later.
     */
    public final void addToQueue(Request<?> request, Object TAG) {
        if (TAG != null)
            request.setTag(TAG);
        requestQueue.add(request);
    }

    /**
     * Cancels every queued or running request that carries this tag.
     */
    public final void cancel(Object TAG) {
        requestQueue.cancelAll(TAG);
    }

    /**
     * Maps a cache key to its file in the DiskBasedCache directory; the file need not exist.
     */
    public File getCachedImageFile(String key) {
        DiskBasedCache cache = (DiskBasedCache) requestQueue.getCache();
        return cache.getFileForKey(key);
    }

    private File getExternalCacheDir(Context context) {
        File cacheFile;
        // FROYO and later use the platform's app-specific external cache directory. Older releases
        // build the same path by hand, as "<external storage>/Android/data/<package>/cache/".
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)) {
            cacheFile = context.getExternalCacheDir();
        } else {
            final String cacheDir = "/Android/data/" + context.getPackageName()
                    + "/cache/";
            cacheFile = new File(Environment.getExternalStorageDirectory()
                    .getPath() + cacheDir);
        }
        return cacheFile;
    }

    /**
     * Unlike request(), this skips the connectivity check and the dialog, and puts nothing on the
     * Volley queue.
     */
    public final void requestInBackground(Context context,
            String api,
            String filePath,
            ResultCallback callback) {
        String url = DeviceUtil.getInstance(context).getDomain() + api;
        Logger.logInfo(url);
        // filePath is what FileUploader receives and what the callback gets back.
        TaskExecutor.getInstance().execute(new BackgroundRequestTask(this, url, filePath, callback));

    }

    /**
     * Returns "" when the response is null, because the NullPointerException is caught.
     */
    final String getMsg(ApiResponse response) {
        String msg = "";
        try {
            msg = response.getMsg();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * True only for apiCode 8002; a null response gives false.
     */
    final boolean isNotLogin(ApiResponse response) {
        try {
            if (response.getApiCode() == 8002) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Unlike getMsg and isNotLogin, this throws on a null response. ResponseListener and
     * BackgroundRequestTask both make the call inside try blocks.
     */
    final boolean isSuccess(ApiResponse response) {
        return response.isSuccess();
    }
}
