/*
 * Opens the preview in the hosting MediaChooseActivity at the grid position captured when the cell
 * was bound; the adapter's context must be that activity.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.view.View;

import com.tordevan.liveshow_buyer.ui.MediaChooseActivity;

/**
 * 屏幕中已选择列表中项目的选择按钮的点击事件
 */
final class PreviewClickListener implements View.OnClickListener {
	final MediaGridAdapter adapter;
	private final int position;

	PreviewClickListener(MediaGridAdapter mediaGridAdapter, int position) {
		this.adapter = mediaGridAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		((MediaChooseActivity) adapter.context).openPreview(position);
	}

}
