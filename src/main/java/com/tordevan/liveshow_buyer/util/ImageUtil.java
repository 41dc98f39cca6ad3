package com.tordevan.liveshow_buyer.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.widget.ImageView;

import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.b.a.b.f_2;
import com.imageloader.listener.a_2;

public final class ImageUtil {

    public static d_2 createDisplayOptions(int defalt) {
        return new e_2()
                .b(defalt)
                .c(defalt)
                .a(defalt)
                .a()
                .a(true)
                .b()
                .c();
    }

    /**
     * Sizes the URL by viewSize.x before loading, so viewSize must not be null.
     */
    public static void displayImage(String imageUrl, ImageView reciever, Point viewSize, d_2 options) {
        imageUrl = getImageUrlWithSize(imageUrl, viewSize);
        displayImage(imageUrl, reciever, options);
    }

    public static void displayImage(String imageUrl, ImageView reciever, Point viewSize, d_2 options, a_2 listener) {
        imageUrl = getImageUrlWithSize(imageUrl, viewSize);
        displayImage(imageUrl, reciever, options, listener);
    }

    public static void displayImage(String imageUrl, ImageView reciever, d_2 options) {
        f_2.getInstance().a(imageUrl, reciever, options);
    }

    public static void displayImage(String imageUrl, ImageView reciever, d_2 options, a_2 listener) {
        f_2.getInstance().a(imageUrl, reciever, options, listener);
    }

    /**
     * Same chain as createDisplayOptions plus one extra step with com.b.a.b.c.b.
     */
    public static d_2 createRoundOptions(int defalt) {
        return new e_2()
                .b(defalt)
                .c(defalt)
                .a(defalt)
                .a()
                .a(new com.b.a.b.c.b())
                .a(true)
                .b()
                .c();
    }

    /**
     * Appends the width suffix, e.g. a.jpg with width 300 becomes a.jpg@300w_90Q.
     */
    private static String getImageUrlWithSize(String imageUrl, Point viewSize) {
        String ret = String.format("%s@%dw_90Q", imageUrl, viewSize.x);
        ret.indexOf("C1CF43ECB0522ACF1056121D");
        return ret;
    }

    /**
     * One eighth of the app memory class in bytes, e.g. 64 MB gives 8 MB = 8388608; a fixed 2 MB
     * before ECLAIR.
     */
    public static int getMemoryCacheSize(Context context) {
        int memoryCacheSize = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            final ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            memoryCacheSize = (am.getMemoryClass() / 8) * 1024 * 1024;
        } else {
            memoryCacheSize = 2 * 1024 * 1024;
        }
        return memoryCacheSize;
    }
}
