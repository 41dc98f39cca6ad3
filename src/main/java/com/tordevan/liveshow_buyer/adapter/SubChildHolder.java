/*
 * Holds a child brand row's label and its owning CategoryExpandAdapter for recycling.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.widget.TextView;

final class SubChildHolder {
	TextView label;
	final CategoryExpandAdapter adapter;

	SubChildHolder(CategoryExpandAdapter categoryExpandAdapter) {
		adapter = categoryExpandAdapter;
	}
}
