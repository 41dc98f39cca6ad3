/*
 * Background job that copies each chosen image to a new file under the SD image path. It then
 * sends the list of new paths to the UI handler as message 2, which returns them in the activity
 * result. With no chosen map, an empty list is still sent.
 */
package com.tordevan.liveshow_buyer.ui;

import android.os.Message;

import com.tordevan.liveshow_buyer.util.DeviceUtil;
import com.tordevan.liveshow_buyer.util.ImageCopier;

import java.util.ArrayList;
import java.util.List;

final class ImageSaveRunnable implements Runnable {

	final MediaChooseActivity activity;

	ImageSaveRunnable(MediaChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		List<String> tmpImgPaths = new ArrayList<String>();
		List<String> newTmpImgPaths = new ArrayList<String>();
		// The map's values, not its keys, are the source paths given to ImageCopier.
		if (activity.chosenImageMap != null)
			for (String path : activity.chosenImageMap.keySet()) {
				tmpImgPaths.add(activity.chosenImageMap.get(path));
			}
		for (String path : tmpImgPaths) {
			// Each copy is named with the SD image path plus the current millisecond, its index
			// (copies made in the same millisecond) and "tmp_image.jpg".
			String newImgPath = (new StringBuilder(String.valueOf(DeviceUtil
					.getSdImagePath()))).append(System.currentTimeMillis())
					.append(newTmpImgPaths.size()).append("tmp_image.jpg").toString();
			ImageCopier copier = new ImageCopier(path);
			copier.saveTo(newImgPath);
			newTmpImgPaths.add(newImgPath);
		}
		// The message is sent only after every copy has been saved, so the handler gets the
		// complete list at once.
		Message msg = new Message();
		msg.what = 2;
		msg.obj = newTmpImgPaths;
		activity.uiHandler.sendMessage(msg);
	}
}
