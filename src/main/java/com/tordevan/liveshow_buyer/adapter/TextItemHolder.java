/*
 * Holds the single title label of a text row for recycling.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.widget.TextView;

final class TextItemHolder {
	TextView label;
}
