/*
 * Holds the header label of one brand group row for CategoryExpandAdapter recycling.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.widget.TextView;

final class GroupHolder {

	TextView label;
	final CategoryExpandAdapter adapter;

	GroupHolder(CategoryExpandAdapter categoryExpandAdapter) {
		adapter = categoryExpandAdapter;
	}
}
