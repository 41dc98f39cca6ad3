/*
 * Confirmation dialog built as a DialogFragment. newInstance stores texts, colors and the
 * cancel-button flag in the arguments Bundle, and stores the callback in a static field.
 * onCreateView reads the arguments back and fills the dialog_confirm layout. It wires cancel to a
 * listener that only dismisses, and confirm to a DialogClickListener. Because the callback is
 * static, every instance shares whichever callback the most recent newInstance call set.
 */
package com.tordevan.liveshow_buyer.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tordevan.liveshow_buyer.R;

public final class ConfirmDialog extends DialogFragment {
    /**
     * Shared by all instances and overwritten by each newInstance call. It is not kept in the
     * arguments Bundle.
     */
    static DialogActionCallback listener;

    /**
     * Short form: the cancel button is hidden, and both button texts are empty so the layout's own
     * labels stay. A confirm color of 0 keeps the layout's color.
     */
    public static ConfirmDialog newInstance(String title, String message,
                                            int messageColor, DialogActionCallback callback) {
        return newInstance(title, message, "", "", messageColor, 0, false, callback);
    }

    public static ConfirmDialog newInstance(String title, String message,
                                            String cancelText, String confirmText, int messageColor,
                                            int confirmColor, boolean showCancel,
                                            DialogActionCallback callback) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle bundle = new Bundle();

        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putInt("titleColor", 0);
        // Color values are resource ids, because onCreateView resolves them with
        // getResources().getColor. The title color and cancel color are fixed at 0, which keeps
        // the layout's colors.
        bundle.putInt("messageColor", messageColor);
        bundle.putBoolean("isCancelShow", showCancel);
        bundle.putString("cancelText", cancelText);
        bundle.putString("confirmText", confirmText);
        bundle.putInt("cancelColor", 0);
        bundle.putInt("confirmColor", confirmColor);

        dialog.setArguments(bundle);
        listener = callback;
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String title = bundle.getString("title");
        String message = bundle.getString("message");
        int titleColor = bundle.getInt("titleColor");
        int messageColor = bundle.getInt("messageColor");
        boolean isCancelShow = bundle.getBoolean("isCancelShow");
        String cancelText = bundle.getString("cancelText");
        String confirmText = bundle.getString("confirmText");
        int cancelColor = bundle.getInt("cancelColor");
        int confirmColor = bundle.getInt("confirmColor");

        // Inflated with a null parent, so the layout params on the root of dialog_confirm are not
        // applied.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_confirm, null);
        TextView tv_title = (TextView) rootView.findViewById(R.id.tv_dialog_title);
        TextView tv_message = (TextView) rootView.findViewById(R.id.tv_dialog_message);
        Button btn_confirm = (Button) rootView.findViewById(R.id.btn_dialog_confirm);
        Button btn_cancel = (Button) rootView.findViewById(R.id.btn_dialog_cancel);
        View line = rootView.findViewById(R.id.cancel_confirm_line);

        // A null or empty title or message hides its TextView instead of showing blank text.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        // Any nonzero value is looked up as a color resource. 0 skips the call and leaves the
        // layout's color.
        if (titleColor != 0) {
            tv_title.setTextColor(getResources().getColor(titleColor));
        }

        if (!TextUtils.isEmpty(message)) {
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText(message);
        } else {
            tv_message.setVisibility(View.GONE);
        }
        if (messageColor != 0) {
            tv_message.setTextColor(getResources().getColor(messageColor));
        }

        if (cancelColor != 0) {
            btn_cancel.setTextColor(getResources().getColor(cancelColor));
        }

        if (confirmColor != 0) {
            btn_confirm.setTextColor(getResources().getColor(confirmColor));
        }

        // A null or empty button text leaves the label the layout defines.
        if (!TextUtils.isEmpty(cancelText)) {
            btn_cancel.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            btn_confirm.setText(confirmText);
        }

        // The cancel_confirm_line view is shown and hidden together with the cancel button.
        if (isCancelShow) {
            btn_cancel.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            btn_cancel.setVisibility(Button.GONE);
            line.setVisibility(View.GONE);
        }
        btn_cancel.setOnClickListener(new ConfirmDialogDismissListener(this));
        btn_confirm.setOnClickListener(new DialogClickListener(this));
        // The transparent background leaves only the inflated layout visible, and FEATURE_NO_TITLE
        // removes the dialog's title area.
        Window window = getDialog().getWindow();
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(colorDrawable);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }
}
