/*
 * Holds one category row's label and its owning SelectableCategoryAdapter so recycled rows skip
 * the view lookup.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.widget.TextView;

final class SelectableCategoryHolder {
	TextView label;
	final SelectableCategoryAdapter adapter;

	SelectableCategoryHolder(SelectableCategoryAdapter selectableCategoryAdapter) {
		adapter = selectableCategoryAdapter;
	}
}
