/*
 * Handles taps on the camera entry of the media grid: while the adapter's chosen map holds fewer
 * entries than maxChoseCount it asks the hosting MediaChooseActivity to open the camera, otherwise
 * it shows a toast with that limit.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.view.View;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.ui.MediaChooseActivity;
import com.tordevan.liveshow_buyer.util.ToastUtil;

/**
 * 屏幕中拍照按钮的点击事件
 */
final class CaptureClickListener implements View.OnClickListener {
	final MediaGridAdapter adapter;

	CaptureClickListener(MediaGridAdapter mediaGridAdapter) {
		this.adapter = mediaGridAdapter;
	}

	@Override
	public void onClick(View view) {
		if (adapter.chooseMap.size() < adapter.maxChoseCount) {
			((MediaChooseActivity) adapter.context).openCamera();
		} else {
			String message = String.format(adapter.context.getString(R.string.act_media_grid_max_count_error),
					adapter.maxChoseCount);
			ToastUtil.getInstance().showToast(adapter.context, message);
		}
	}
}
