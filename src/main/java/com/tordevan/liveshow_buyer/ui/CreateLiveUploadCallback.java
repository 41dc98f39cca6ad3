package com.tordevan.liveshow_buyer.ui;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.net.ResultCallback;
import com.tordevan.liveshow_buyer.model.ProductImage;
import com.tordevan.liveshow_buyer.util.FileUtil;

/**
 * Routes upload results through CreateLiveActivity.handler, so adapter changes happen in
 * CreateLiveHandler rather than directly in this callback.
 */
final class CreateLiveUploadCallback implements ResultCallback {
    final CreateLiveActivity activity;

    CreateLiveUploadCallback(CreateLiveActivity createliveactivity) {
        activity = createliveactivity;
    }

    @Override
    public final void onResult(String s) {
        // Failure posts what 2 with the local path. The local file is deleted only after posting,
        // and the handler uses just the path string.
        Message message = new Message();
        message.what = 2;
        message.obj = s;
        activity.handler.sendMessage(message);
        FileUtil.deleteFile(s);
    }

    @Override
    public final void onResultWithResponse(String s, JSONObject response) {
        try {
            // A missing "id" gives 0. Any exception in this block skips both the message and the
            // deletion of the local file.
            int i = response.getIntValue("id");
            String url = response.getString("url");
            String s2 = response.getString("imgDomain");
            ProductImage productimage = new ProductImage();
            productimage.setId(i);
            productimage.setImgDomain(s2);
            productimage.setUrl(url);
            productimage.setLoading(false);
            productimage.setLocalPath(s);
            Message message = new Message();
            message.what = 1;
            message.obj = productimage;
            activity.handler.sendMessage(message);
            FileUtil.deleteFile(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
