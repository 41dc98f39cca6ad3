/*
 * Adds the trimmed text of an input box as a new, selected value of one SpecsLayout when its add
 * button is tapped, then clears the box.
 */
package com.tordevan.liveshow_buyer.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.model.ValueOption;
import com.tordevan.liveshow_buyer.util.ToastUtil;
import com.tordevan.liveshow_buyer.view.SpecsLayout;

final class SpecsAddValueClickListener implements View.OnClickListener {

	final SpecsSelectActivity activity;

	private final EditText editText;
	private final SpecsLayout specsLayout;

	SpecsAddValueClickListener(SpecsSelectActivity activity, EditText editText, SpecsLayout specsLayout) {
		this.activity = activity;
		this.editText = editText;
		this.specsLayout = specsLayout;
	}

	@Override
	public final void onClick(View v) {
		String valueName = editText.getText().toString().trim();
		
		// A name the layout already reports as present only shows specs_add_repeat; this check
		// runs before the empty check, so an empty box also reaches isEqualPVValueName and, if not
		// flagged there, is silently ignored.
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
	}

}
