/*
 * Caches the icon and name views of one rate row, plus its owning CircleAdapter.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CircleHolder {
	ImageView image;
	TextView label;
	final CircleAdapter adapter;

	CircleHolder(CircleAdapter circleAdapter) {
		adapter = circleAdapter;
	}
}
