/*
 * Provides device, screen and storage helpers. The static methods need no instance; the others run
 * on a singleton that keeps the Context from its first getInstance call and ignores contexts
 * passed later. AreaManager takes its cache directory from here.
 */
package com.tordevan.liveshow_buyer.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.tordevan.liveshow_buyer.prefs.AppPrefs;

import java.io.File;

public final class DeviceUtil {
	static DeviceUtil instance = null;

	private Context context = null;
	private Point screenPoint = null;

	private DeviceUtil(Context context) {
		this.context = context;
	}

	public static boolean isUnknownSourcesEnabled(Context context) {
		// A missing setting reads as the default 0, so the method returns false.
		return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) != 0;
	}

	public static boolean isSdCardMounted() {
		String status = Environment.getExternalStorageState();
		return status.equals(Environment.MEDIA_MOUNTED);
	}

	public static DeviceUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceUtil(context);
		}

		return instance;
	}

	public static String getSdImagePath() {
		return Environment.getExternalStorageDirectory().getPath() + "/MallClient/Image/";
	}

	public final int dpToPx(float value) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds the result: 3 dp at density 1.5 gives 4.5 + 0.5 = 5
		// px.
		return (int) (value * scale + 0.5f);
	}

	public final Point getScreenSize() {
		// The screen size is measured once and reused by all later calls.
		if (screenPoint == null) {
			DisplayMetrics displayMetrics = new DisplayMetrics();

			displayMetrics = context.getResources().getDisplayMetrics();

			screenPoint = new Point(0, 0);
			screenPoint.x = displayMetrics.widthPixels;
			screenPoint.y = displayMetrics.heightPixels;

			return screenPoint;
		} else {
			return screenPoint;
		}
	}

	public final String getAndroidId() {
		if (context == null)
			return "";
		else
			return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public final String getDiskCacheDir() {
		return context.getCacheDir().getPath();
	}

	public final String getDomain() {
		return AppPrefs.getInstance().getDomain();
	}

	/**
	 * Scales x against a base width of 640: on a 1080-pixel screen, x = 320 gives 1080 * 320 / 640
	 * = 540.
	 */
	public final int getSuitableX(int x) {
		int BASE_IPHONE = 640;
		Point screenSize = getScreenSize();
		return screenSize.x * x / BASE_IPHONE;

	}

	public final int getSuitableY(int x) {
		int BASE_IPHONE = 640;
		Point screenSize = getScreenSize();
		return screenSize.x * x / BASE_IPHONE;
	}

	public final int getTargetPhoneSdkVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * Uses the context argument, not the stored one, and creates the temp folder under the files
	 * directory on first use.
	 */
	public final String getTempFilePath(Context context) {
		File tempFile = new File(context.getFilesDir() + "/temp/");
		if (!tempFile.exists()) {
			tempFile.mkdirs();
		}
		return tempFile.getAbsolutePath();
	}

	public final void setTextStrikethru(TextView text) {
		// OR-ing in the flag keeps the paint's existing flags.
		text.getPaint().setFlags(text.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}
}
