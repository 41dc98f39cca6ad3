/*
 * Keeps the running application object in a static field for app-wide access, offers a static
 * check for network connectivity, and sets up the shared image loader once at startup. onCreate
 * stores the instance before anything else, so getAppContext and getInstance only work after the
 * platform has created the application. The image loader gets a disk cache, a memory cache sized
 * by ImageUtil and last-in-first-out loading.
 */
package com.tordevan.liveshow_buyer;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tordevan.liveshow_buyer.util.ImageUtil;
import com.tordevan.liveshow_buyer.util.Logger;

public class BuyerApp extends Application {

    /**
     * Set in onCreate; before that getInstance returns null and getAppContext throws
     * NullPointerException.
     */
    private static BuyerApp instance = null;

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static BuyerApp getInstance() {
        return instance;
    }

    public static boolean isNetworkConnected(Context context) {
        boolean result = false;
        // A null context skips the lookup and reports not connected.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network means false; a connection still being set up counts as connected.
            result = activeNetworkInfo == null ? false : activeNetworkInfo.isConnectedOrConnecting();
        }
        return result;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BuyerApp.instance = this;

        ImageLoader imageLoader = ImageLoader.getInstance();
        // An already initialised loader gets destroy() before the new configuration is applied.
        if (imageLoader.isInited()) {
            imageLoader.destroy();
        }
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
        // Thread.NORM_PRIORITY is 5, so loader threads run at priority 3, below the UI thread.
        builder.threadPriority(Thread.NORM_PRIORITY - 2);
        builder.denyCacheImageMultipleSizesInMemory();
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache.
        builder.diskCacheSize(50 * 1024 * 1024);
        // LIFO loads the most recently requested image first, such as rows just scrolled into
        // view.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        builder.memoryCacheSize(ImageUtil.getMemoryCacheSize(this));
        // writeDebugLogs() is added to the configuration only in debug mode.
        if (Logger.getDebugMode()) {
            builder.writeDebugLogs();
        }
        imageLoader.init(builder.build());
    }

}
