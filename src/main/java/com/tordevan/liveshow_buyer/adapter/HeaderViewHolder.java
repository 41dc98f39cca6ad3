/*
 * Holds the camera entry's container view and, when it is created, sizes that entry's layout to
 * the adapter's shared square cell.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 拍照菜单项的holder
 */
final class HeaderViewHolder {
	final MediaGridAdapter adapter;
	LinearLayout container;

	public HeaderViewHolder(MediaGridAdapter gridAdapter, View itemLayout) {
		this.adapter = gridAdapter;
		itemLayout.setLayoutParams(adapter.itemLayoutParams);
	}
}
