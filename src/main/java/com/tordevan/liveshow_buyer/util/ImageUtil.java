/*
 * Forms a thin layer over Universal Image Loader. The two option builders use one placeholder
 * resource for loading, empty URIs and failures, and cache in memory and on disk; the round
 * variant draws through CircleBitmapDisplayer. The displayImage overloads that take a view size
 * first rewrite the URL to request a width-specific image, then every overload hands off to the
 * shared ImageLoader. getMemoryCacheSize derives a cache size from the app's memory class.
 */
package com.tordevan.liveshow_buyer.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class ImageUtil {

    /**
     * considerExifParams lets the loader honour orientation data stored in the image file.
     */
    public static DisplayImageOptions createDisplayOptions(int defalt) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defalt)
                .showImageForEmptyUri(defalt)
                .showImageOnFail(defalt)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    public static void displayImage(String imageUrl, ImageView reciever, Point viewSize, DisplayImageOptions options) {
        imageUrl = getImageUrlWithSize(imageUrl, viewSize);
        displayImage(imageUrl, reciever, options);
    }

    public static void displayImage(String imageUrl, ImageView reciever, Point viewSize, DisplayImageOptions options, ImageLoadingListener listener) {
        imageUrl = getImageUrlWithSize(imageUrl, viewSize);
        displayImage(imageUrl, reciever, options, listener);
    }

    public static void displayImage(String imageUrl, ImageView reciever, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(imageUrl, reciever, options);
    }

    public static void displayImage(String imageUrl, ImageView reciever, DisplayImageOptions options, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(imageUrl, reciever, options, listener);
    }

    /**
     * Same chain as createDisplayOptions plus one extra step with CircleBitmapDisplayer.
     */
    public static DisplayImageOptions createRoundOptions(int defalt) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defalt)
                .showImageForEmptyUri(defalt)
                .showImageOnFail(defalt)
                .cacheInMemory(true)
                .displayer(new CircleBitmapDisplayer())
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    private static String getImageUrlWithSize(String imageUrl, Point viewSize) {
        // Only the width is used: "a.jpg" with viewSize.x 200 becomes "a.jpg@200w_90Q".
        String ret = String.format("%s@%dw_90Q", imageUrl, viewSize.x);
        ret.indexOf("C1CF43ECB0522ACF1056121D");
        return ret;
    }

    public static int getMemoryCacheSize(Context context) {
        int memoryCacheSize = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            final ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            // Takes one eighth of the per-app memory class in MB, dividing as integers first, then
            // converts to bytes: a class of 100 gives 12 * 1024 * 1024 = 12582912.
            memoryCacheSize = (am.getMemoryClass() / 8) * 1024 * 1024;
        } else {
            // Releases before ECLAIR get a fixed 2 MB.
            memoryCacheSize = 2 * 1024 * 1024;
        }
        return memoryCacheSize;
    }
}
