package com.tordevan.liveshow_buyer.ui;

import android.os.Handler;
import android.os.Message;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.model.ImageInfo;
import com.tordevan.liveshow_buyer.util.ToastUtil;

/**
 * Applies upload results posted by AuthUploadCallback. A what of 1 means success and 2 means
 * failure.
 */
final class AuthImageHandler extends Handler {

	final AuthActivity activity;

	AuthImageHandler(AuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// msg.obj must be the ImageInfo entry of imageList; any other type throws here. An entry,
		// unlike an index, stays right when an earlier message removed another one.
		ImageInfo image = (ImageInfo) msg.obj;

		switch (msg.what) {
		case 1: {
			AuthActivity.showImage(activity, image.getImgType(), image.getSrc(), true);
			break;
		}
		case 2: {
			AuthActivity.showImage(activity, image.getImgType(), image.getSrc(), false);
			ToastUtil.getInstance().showToast(activity, R.string.net_upload_failed);
			// The failed image is removed only after its type and src have been read.
			activity.imageList.remove(image);
			break;
		}
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
