/*
 * Keeps the Context that each API subclass passes to RequestManager.
 */
package com.tordevan.liveshow_buyer.api;

import android.content.Context;

public class BaseApi {
    protected Context context;

    public BaseApi(Context context) {
        this.context = context;
    }
}
