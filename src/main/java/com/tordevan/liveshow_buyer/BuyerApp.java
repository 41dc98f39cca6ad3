package com.tordevan.liveshow_buyer;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.b.a.a.a.b.c;
import com.b.a.b.f_2;
import com.b.a.b.h;
import com.tordevan.liveshow_buyer.util.ImageUtil;
import com.tordevan.liveshow_buyer.util.Logger;

public class BuyerApp extends Application {

    /**
     * Set in onCreate. Before that, getAppContext throws NullPointerException and getInstance
     * returns null.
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
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A null context or no active network both give false.
            result = activeNetworkInfo == null ? false : activeNetworkInfo.isConnectedOrConnecting();
        }
        return result;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BuyerApp.instance = this;

        f_2 imageLoader = f_2.getInstance();
        // An already initialised loader gets a() before the new configuration is applied.
        if (imageLoader.isInited()) {
            imageLoader.a();
        }
        h builder = new h(this);
        builder.a();
        builder.b();
        builder.a(new c());
        builder.c();
        builder.a(com.b.a.b.a.h.LIFO);
        builder.a(ImageUtil.getMemoryCacheSize(this));
        // d() is added to the configuration only in debug mode.
        if (Logger.getDebugMode()) {
            builder.d();
        }
        imageLoader.a(builder.e());
    }

}
