/*
 * Provides two UI helpers: one builds a ConfirmDialog through ConfirmDialog.newInstance with two
 * fixed extra arguments, and the other hides the soft keyboard.
 */
package com.tordevan.liveshow_buyer.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.tordevan.liveshow_buyer.ui.ConfirmDialog;
import com.tordevan.liveshow_buyer.ui.DialogActionCallback;

public final class UiUtil {
    public static ConfirmDialog newConfirmDialog(String title, String msg, String cancelText, String confirmText, int confirmColor, DialogActionCallback listener) {
        return ConfirmDialog.newInstance(title, msg, cancelText, confirmText, 0, confirmColor, true, listener);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view attached to a window there is no token, so the keyboard is left
        // as it is.
        if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
