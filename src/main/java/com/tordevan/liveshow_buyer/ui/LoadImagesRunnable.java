/*
 * Scans the media store in the background for JPEG and PNG images, newest first. allImagePaths is
 * filled with the paths of files still on disk and copied into currentImagePaths. Message 0 then
 * tells the UI handler to redraw the grid before getImages is called.
 */
package com.tordevan.liveshow_buyer.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

final class LoadImagesRunnable implements Runnable {

	final MediaChooseActivity activity;

	LoadImagesRunnable(MediaChooseActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		ContentResolver cr = activity.getContentResolver();
		String columns[] = { "_data", "mime_type", "_id", "date_modified" };
		Uri sUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String where = "mime_type=? or mime_type=? or mime_type=?";
		String args[] = { "image/jpeg", "image/jpg", "image/png" };
		String sortOrder = "date_modified DESC";
		String tmpPath;
		Cursor cursor = cr.query(sUri, columns, where, args, sortOrder);
		// A failed provider gives a null cursor, which lists no images and has nothing to close.
		if (cursor != null) {
			int indexData = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
			while (cursor.moveToNext()) {
				tmpPath = cursor.getString(indexData);
				// Rows whose file has gone since indexing, or that have no path, are skipped.
				if (tmpPath != null && new File(tmpPath).exists()) {
					activity.allImagePaths.add(tmpPath);
				}
			}
			cursor.close();
		}
		// An empty entry goes ahead of every image path, so both lists start with it; two images
		// give ["", a, b].
		activity.allImagePaths.add(0, "");
		activity.currentImagePaths.clear();
		activity.currentImagePaths.addAll(activity.allImagePaths);
		activity.uiHandler.sendEmptyMessage(0);
		activity.getImages();
	}
}
