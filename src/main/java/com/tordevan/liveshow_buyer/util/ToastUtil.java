/*
 * Shows toasts through one reused Toast and suppresses rapid repeats. showToastInternal compares
 * each request with ToastState: new text always shows, while the same text reappears only after
 * 2000 ms or from another context. displayToast updates that state and stamps the time after each
 * show.
 */
package com.tordevan.liveshow_buyer.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class ToastUtil {

	private static volatile ToastUtil instance = null;

	private final long repeatInterval = 2000;
	private Toast toast;
	private ToastState state;

	public ToastUtil() {
	}

	private void showToastInternal(Context context, String message, int duration) {
		if (state == null || TextUtils.isEmpty(state.message) || !state.message.equals(message)) {
			displayToast(context, message, duration);
		} else {
			Context lastContext = state.contextRef.get();
			long elapsed = System.currentTimeMillis() - state.time;

			// For example, the same text at 0 ms and 1500 ms from one context shows once, and at
			// 2100 ms it shows again. A context that has already been collected reads as null and
			// so counts as different.
			if (elapsed >= repeatInterval || lastContext != context)
				displayToast(context, null, duration);
		}
	}

	private void displayToast(Context context, String msg, int duration) {
		if (state == null)
			state = new ToastState();

		// A null msg keeps the stored message, which the repeat path relies on.
		if (msg != null)
			state.message = msg;

		if (context != null)
			state.contextRef = new WeakReference<Context>(context);

		if (toast == null) {
			// The Toast is built once with the first context and reused afterwards.
			toast = Toast.makeText(context, state.message, duration);
		} else {
			toast.setDuration(duration);
			toast.setText(state.message);
		}

		toast.show();

		state.time = System.currentTimeMillis();
	}

	public static ToastUtil getInstance() {
		if (instance == null) {
			synchronized (ToastUtil.class) {
				if (instance == null) {
					instance = new ToastUtil();
				}
			}
		}
		return instance;
	}

	public final void showToast(Context context, int resourceId) {

		if (context != null) {
			showToast(context, context.getString(resourceId));
		}
	}

	public final void showToast(Context context, String message) {
		if (!TextUtils.isEmpty(message)) {
			int duration = Toast.LENGTH_SHORT;
			showToastInternal(context, message, duration);
		}
	}

	public final void showLongToast(Context context, int resourceId) {
		if (context != null) {
			String message = context.getString(resourceId);

			if (!TextUtils.isEmpty(message)) {
				int duration = Toast.LENGTH_LONG;
				showToastInternal(context, message, duration);
			}
		}
	}
}
