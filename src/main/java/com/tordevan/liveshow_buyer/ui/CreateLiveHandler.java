/*
 * Handler that applies image-upload outcomes to CreateLiveActivity: what 1 carries a ProductImage
 * to update in the picture adapter, and what 2 carries a local path whose picture is removed,
 * after which the count is refreshed and a failure toast shown.
 */
package com.tordevan.liveshow_buyer.ui;

import android.os.Handler;
import android.os.Message;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.model.ProductImage;
import com.tordevan.liveshow_buyer.util.ToastUtil;

final class CreateLiveHandler extends Handler {
	final CreateLiveActivity activity;

	CreateLiveHandler(CreateLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			ProductImage productImage = (ProductImage) message.obj;
			activity.productPicAdapter.updatePic(productImage);
			break;
		case 2:
			String localPath = (String) message.obj;
			activity.productPicAdapter.removePicByPath(localPath);
			// The count is refreshed after the removal so it reflects the shorter list.
			activity.updatePicCount();
			ToastUtil.getInstance().showToast(activity,
					R.string.failure_image_upload);
			break;
		}
		// Other what values reach only the base Handler.
		super.handleMessage(message);
	}
}
