/*
 * Receives the outcome of an image upload, keyed by the local file name, and reports it to the
 * activity's handler as message 1 for success, with the entry first updated from the reply, or 2
 * for failure. The entry is found with getAddTypePosition; when that returns -1 no message is
 * sent.
 */
package com.tordevan.liveshow_buyer.ui;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.net.ResultCallback;
import com.tordevan.liveshow_buyer.util.FileUtil;

/**
 * Reports image upload results to AuthImageHandler with the list entry they belong to.
 */
final class AuthUploadCallback implements ResultCallback {

	final AuthActivity activity;

	AuthUploadCallback(AuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(String fileName) {
		int position = activity.getAddTypePosition(fileName);
		if (position != -1) {
			Message message = new Message();
			message.what = 2;
			message.obj = activity.imageList.get(position);
			activity.handler.sendMessage(message);

			// The local file is deleted only when a matching entry was found.
			FileUtil.deleteFile(fileName);
		}
	}

	@Override
	public final void onResultWithResponse(String fileName, JSONObject json) {
		try {
			// If json is null or reading it throws, the catch reports a failure instead; on that
			// path the local file is left in place.
			String name = json.getString("commentPicName");
			int width = json.getIntValue("imgWidth");
			int height = json.getIntValue("imgHeight");

			int position = activity.getAddTypePosition(fileName);
			if (position != -1) {
				// 替换图片
				activity.imageList.get(position).setSrc(name);
				activity.imageList.get(position).setImgWidth(width);
				activity.imageList.get(position).setImgHeight(height);
				activity.imageList.get(position).setLoading(false);
				Message message = new Message();
				message.what = 1;
				message.obj = activity.imageList.get(position);
				activity.handler.sendMessage(message);

				FileUtil.deleteFile(fileName);
			}

		} catch (Exception e) {
			e.printStackTrace();
			int position = activity.getAddTypePosition(fileName);
			if (position != -1) {
				Message message = new Message();
				message.what = 2;
				message.obj = activity.imageList.get(position);
				activity.handler.sendMessage(message);
			}
		}
	}

}
