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
		// msg.obj must be an Integer index into imageList; any other type throws here.
		int position = (Integer) msg.obj;

		switch (msg.what) {
		case 1: {
			AuthActivity.showImage(activity,
					((ImageInfo) activity.imageList.get(position)).getImgType(),
					((ImageInfo) activity.imageList.get(position)).getSrc(), true);
			break;
		}
		case 2: {
			AuthActivity.showImage(activity,
					((ImageInfo) activity.imageList.get(position)).getImgType(),
					((ImageInfo) activity.imageList.get(position)).getSrc(), false);
			ToastUtil.getInstance().showToast(activity, R.string.net_upload_failed);
			// The failed image is removed only after its type and src have been read. Removal
			// shifts the indexes of later images.
			activity.imageList.remove(position);
			break;
		}
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
