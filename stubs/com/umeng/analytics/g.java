// Stand-in for the obfuscated Umeng analytics class that LoginActivity calls as g.c(this).
// No registry here serves Umeng and analytics is not rebuilt, so the call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class g {

    public static void c(Context context) {
    }
}
