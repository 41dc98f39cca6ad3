/*
 * Holds a category row's label view and its owning CategoryAdapter for recycling.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.widget.TextView;

final class CategoryHolder {
	TextView label;
	final CategoryAdapter adapter;

	CategoryHolder(CategoryAdapter categoryAdapter) {
		adapter = categoryAdapter;
	}
}
