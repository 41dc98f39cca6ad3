package com.tordevan.liveshow_buyer.net;

import com.alibaba.fastjson.JSON;
import com.tordevan.liveshow_buyer.util.Logger;

/**
 * Uploads the file at filePath and reports back through ResultCallback on whichever thread runs this
 * task.
 */
final class BackgroundRequestTask implements Runnable {

    final RequestManager manager;
    private final String url;
    private final String filePath;
    private final ResultCallback listener;

    BackgroundRequestTask(RequestManager manager, String url, String filePath, ResultCallback callback) {
        this.manager = manager;
        this.url = url;
        this.filePath = filePath;
        this.listener = callback;
    }

    @Override
    public final void run() {
        try {
            String result = new FileUploader().upload(url, filePath);
            Logger.logInfo(result);
            // A null or malformed result throws and lands in the catch, which calls onResult.
            ApiResponse apiResponse = JSON.parseObject(result, ApiResponse.class);
            boolean success = manager.isSuccess(apiResponse);
            if (success) {
                // Both callbacks get the file path back, so the caller can tell which upload
                // finished. If onResultWithResponse throws, onResult also runs.
                listener.onResultWithResponse(filePath, apiResponse.getData());
            } else {
                listener.onResult(filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult(filePath);
        }
    }

}
