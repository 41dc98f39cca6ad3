/*
 * Holds a brand row's label and its owning SubCategoryAdapter for view recycling.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.widget.TextView;

final class SubCategoryHolder {
	TextView label;
	final SubCategoryAdapter adapter;

	SubCategoryHolder(SubCategoryAdapter subCategoryAdapter) {
		adapter = subCategoryAdapter;
	}
}
