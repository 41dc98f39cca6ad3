/*
 * Runs the same add-value step as the add button, triggered by the keyboard's Done action on the
 * value input box of one SpecsLayout.
 */
package com.tordevan.liveshow_buyer.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.model.ValueOption;
import com.tordevan.liveshow_buyer.util.ToastUtil;
import com.tordevan.liveshow_buyer.view.SpecsLayout;

final class SpecsEditorActionListener implements TextView.OnEditorActionListener {

	final SpecsSelectActivity activity;

	private final SpecsLayout specsLayout;
	private final EditText editText;
	
	SpecsEditorActionListener(SpecsSelectActivity activity, SpecsLayout specsLayout, EditText editText) {
		this.activity = activity;
		this.specsLayout = specsLayout;
		this.editText = editText;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
		case EditorInfo.IME_ACTION_DONE:
			// Text is read from v, the view that fired the action, while the stored editText is
			// the one cleared afterwards.
			String valueName = v.getText().toString().trim();
			if (specsLayout.isEqualPVValueName(valueName)) {
				ToastUtil.getInstance().showToast(activity,
						R.string.specs_add_repeat);
			} else {
				if (!TextUtils.isEmpty(valueName)) {
					ValueOption value = new ValueOption();
					value.setSelect(true);
					value.setName(valueName);
					specsLayout.addValue(value);
					editText.setText("");
				}
			}
			break;
		default:
			break;
		}
		// Returning true for every action, Done or not, marks it handled, so the keyboard's
		// default handling for that action does not run.
		return true;
	}

}
