/*
 * Turns one image-upload result into a message for CreateLiveActivity's handler, so picture-list
 * changes happen where that handler runs. A result without a response posts what 2 with the local
 * path; one with a response posts what 1 with a ProductImage built from its id, url and imgDomain.
 * The local file is deleted after posting.
 */
package com.tordevan.liveshow_buyer.ui;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.net.ResultCallback;
import com.tordevan.liveshow_buyer.model.ProductImage;
import com.tordevan.liveshow_buyer.util.FileUtil;

final class CreateLiveUploadCallback implements ResultCallback {
    final CreateLiveActivity activity;

    CreateLiveUploadCallback(CreateLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String localPath) {
        Message message = new Message();
        message.what = 2;
        message.obj = localPath;
        activity.handler.sendMessage(message);
        FileUtil.deleteFile(localPath);
    }

    @Override
    public final void onResultWithResponse(String localPath, JSONObject response) {
        try {
            // getIntValue gives 0 for a missing id; if any step in this block throws, no message
            // is sent and the file is kept.
            int id = response.getIntValue("id");
            String url = response.getString("url");
            String imgDomain = response.getString("imgDomain");
            ProductImage productImage = new ProductImage();
            productImage.setId(id);
            productImage.setImgDomain(imgDomain);
            productImage.setUrl(url);
            productImage.setLoading(false);
            productImage.setLocalPath(localPath);
            Message message = new Message();
            message.what = 1;
            message.obj = productImage;
            activity.handler.sendMessage(message);
            FileUtil.deleteFile(localPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
