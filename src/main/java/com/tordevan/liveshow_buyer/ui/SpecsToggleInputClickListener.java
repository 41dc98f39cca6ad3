/*
 * Swaps a toggle label for its hidden input row, focuses the input and asks for the soft keyboard,
 * so a value can be typed in place.
 */
package com.tordevan.liveshow_buyer.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

final class SpecsToggleInputClickListener implements View.OnClickListener {

	final SpecsSelectActivity activity;

	private final TextView toggleView;
	private final LinearLayout layout;
	private final EditText editText;
	
	SpecsToggleInputClickListener(SpecsSelectActivity activity, TextView toggleView, LinearLayout layout, EditText editText) {
		this.activity = activity;
		this.toggleView = toggleView;
		this.layout = layout;
		this.editText = editText;
	}

	@Override
	public final void onClick(View v) {
		toggleView.setVisibility(View.GONE);
		layout.setVisibility(View.VISIBLE);
		// Focus is taken first because showSoftInput opens the keyboard only for a view that has
		// focus.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// showSoftInput only ever opens the keyboard, so one already open for another row stays
		// open.
		imm.showSoftInput(editText, 0);
	}

}
