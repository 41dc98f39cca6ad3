/*
 * Main-thread handler for the image picker's worker messages. Message 0 redraws the grid and 1
 * adds the all-images folder. Message 2 closes the progress dialog and finishes with RESULT_OK,
 * returning the saved paths and the grid's directory.
 */
package com.tordevan.liveshow_buyer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.io.Serializable;
import java.util.List;

final class MediaChooseHandler extends Handler {

	final MediaChooseActivity activity;

	MediaChooseHandler(MediaChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			activity.imageAdapter.notifyDataSetChanged();
			break;
		case 1:
			MediaChooseActivity.addAllImagesFolder(activity);
			break;
		case 2:// 图片保存完毕，放在回传数据中
			MediaChooseActivity.dismissProgressDialog(activity);
			// obj is the ArrayList built by ImageSaveRunnable, which is what lets it be put as
			// Serializable.
			List<String> newImagePaths = (List<String>) message.obj;
			Intent data = new Intent();
			data.putExtra("imageChooseMap",
					(Serializable) newImagePaths);
			data.putExtra("folderDir", activity.imageAdapter.getDir());
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
			break;
		}
		super.handleMessage(message);
	}
}
