/*
 * Caches the view lookups of one question row so recycled rows skip findViewById; it also keeps
 * the owning AskAdapter.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AskHolder {

	ImageView headImage;
	TextView userName;
	TextView tagView;
	ImageView productImage;
	TextView contentView;

	TextView timeView;

	final AskAdapter adapter;

	AskHolder(AskAdapter askAdapter) {
		this.adapter = askAdapter;
	}

}
