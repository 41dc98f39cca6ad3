// Stand-in for the Umeng analytics class g, whose c(Context) LoginActivity calls.
// No registry here serves Umeng and analytics is not rebuilt, so the call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class g {

    public static void c(Context context) {
    }
}
