// Stand-in for Umeng's analytics agent, which no registry here serves. Analytics is not
// rebuilt, so these calls do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /**
     * Umeng's onResume and onPause track session time for its analytics, but here both bodies are
     * empty.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
