/*
 * Holds the last shown message, its show time and the weakly held context, kept by ToastUtil.
 */
package com.tordevan.liveshow_buyer.util;

import android.content.Context;

import java.lang.ref.WeakReference;

final class ToastState {
	long time;
	String message;
	WeakReference<Context> contextRef;
}
