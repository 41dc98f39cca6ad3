/*
 * Opens the preview in the hosting MediaChooseActivity at the position of the tapped thumbnail,
 * the same way tapping the selected overlay does.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.view.View;

import com.tordevan.liveshow_buyer.ui.MediaChooseActivity;

/**
 * 屏幕中图片的点击事件
 */
final class ThumbClickListener implements View.OnClickListener {
	final MediaGridAdapter adapter;
	private final int position;

	ThumbClickListener(MediaGridAdapter mediaGridAdapter, int position) {
		this.adapter = mediaGridAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		((MediaChooseActivity) adapter.context).openPreview(position);
	}

}
