/*
 * Builds the folder list for MediaChooseActivity from the device's media store. Rows are read
 * newest first, and the first image seen in each directory becomes that folder's cover. Each
 * directory's image count comes from listing it with ImageFileFilter. The results go into the
 * activity's shared scannedPaths, folders and totalImageCount. Once the cursor is done, the
 * activity sorts the folders and gets message 1 on its uiHandler.
 */
package com.tordevan.liveshow_buyer.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.tordevan.liveshow_buyer.model.ImageFolder;

import java.io.File;

/**
 * 扫描手机里的图片, 一次性扫描所有图片,不区分文件夹
 * 
 */
final class ImageScanTask implements Runnable {
	final MediaChooseActivity activity;

    ImageScanTask(MediaChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = activity.getContentResolver();
        // 只查询jpg和png的图片
        Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[] {
                "image/jpeg", "image/jpg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A failed provider gives a null cursor, which lists no folders.
        while (mCursor != null && mCursor.moveToNext()) {
            // 获取图片的路径
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            // 获取该图片的父路径名; a row without a path is skipped
            File parentFile = path == null ? null : new File(path).getParentFile();
            if (parentFile == null) {
                continue;
            }
            String dirPath = parentFile.getAbsolutePath();
            // scannedPaths stops a directory holding many images from producing one folder per
            // image; only its first, and so newest, row creates the entry.
            if (activity.scannedPaths.contains(dirPath)) {
                continue;
            }
            activity.scannedPaths.add(dirPath);
            // 初始化imageFoder
            ImageFolder imageFolder = new ImageFolder();
            imageFolder.setDir(dirPath);
            // Because the query sorts by DATE_MODIFIED descending, this path is the most recently
            // modified image in the directory.
            imageFolder.setFirstImagePath(path);

            // The count comes from the directory listing, not from cursor rows, so it includes
            // every file ImageFileFilter accepts, whether or not the media store indexed it.
            String[] list = parentFile.list(new ImageFileFilter(this));
            int picSize = list.length;
            // totalImageCount adds up image counts over all folders, e.g. folders with 3 and 5 images
            // give 8.
            activity.totalImageCount = activity.totalImageCount + picSize;
            imageFolder.setCount(picSize);
            activity.folders.add(imageFolder);

        }
        if (mCursor != null) {
            mCursor.close();
        }

        // Sorting and the handler message come only after the whole cursor is read, so the UI sees
        // a complete list at once.
        activity.sortFolders();
        activity.uiHandler.sendEmptyMessage(1);
    }
}
