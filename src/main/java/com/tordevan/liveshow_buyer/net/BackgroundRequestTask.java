package com.tordevan.liveshow_buyer.net;

import com.alibaba.fastjson.JSON;
import com.tordevan.liveshow_buyer.util.Logger;

/**
 * Uploads the file at body and reports back through ResultCallback on whichever thread runs this
 * task.
 */
final class BackgroundRequestTask implements Runnable {

    final RequestManager manager;
    private final String url;
    private final String body;
    private final ResultCallback listener;

    BackgroundRequestTask(RequestManager manager, String url, String requestBody, ResultCallback callback) {
        this.manager = manager;
        this.url = url;
        this.body = requestBody;
        this.listener = callback;
    }

    @Override
    public final void run() {
        try {
            String result = new FileUploader().upload(url, body);
            Logger.logInfo(result);
            // A null or malformed result throws and lands in the catch, which calls onResult.
            ApiResponse apiResponse = JSON.parseObject(result, ApiResponse.class);
            boolean success = manager.isSuccess(apiResponse);
            if (success) {
                // Both callbacks get the file path back, so the caller can tell which upload
                // finished. If onResultWithResponse throws, onResult also runs.
                listener.onResultWithResponse(body, apiResponse.getData());
            } else {
                listener.onResult(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult(body);
        }
    }

}
