/*
 * Logs under one tag: logInfo writes only while debugMode is true and the message is non-null,
 * while logError always writes.
 */
package com.tordevan.liveshow_buyer.util;

import android.util.Log;

public final class Logger {
	private static boolean debugMode = false;
	private static boolean showVersion = false;

	public static void logInfo(String message) {
		if (debugMode && message != null) {
			Log.i("LogTag", message);
		}
	}

	public static void logError(String message) {
		Log.e("LogTag", message);
	}

	public static boolean getDebugMode() {
		return debugMode;
	}

	public static boolean getShowVersion() {
		return showVersion;
	}
}
