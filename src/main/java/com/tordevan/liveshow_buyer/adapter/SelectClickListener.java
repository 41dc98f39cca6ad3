/*
 * Toggles one thumbnail's selection. It removes the path from the adapter's chosen map, or adds it
 * while the map is under maxChoseCount. It then updates the cell's overlay and button in place and
 * asks the activity to refresh its confirm state.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.view.View;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.ui.MediaChooseActivity;
import com.tordevan.liveshow_buyer.util.ToastUtil;

/**
 * 屏幕中图片的右上角选择按钮的点击事件
 */
final class SelectClickListener implements View.OnClickListener {
	final MediaGridAdapter adapter;
	private final String path;
	private final ItemHolder holder;

	SelectClickListener(MediaGridAdapter mediaGridAdapter, String path,
			ItemHolder holder) {
		this.adapter = mediaGridAdapter;
		this.path = path;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		// 如果已选择列表中含有此url则从已选择列表中移除
		if (adapter.chooseMap.containsKey(path)) {
			adapter.chooseMap.remove(path);
			// The holder's views are changed directly instead of redrawing the whole grid.
			holder.container.setVisibility(View.GONE);
			holder.deleteButton.setSelected(false);
			// 如果已选择列表中没有此url, 则添加到已选择列表中
		} else {
			if (adapter.chooseMap.size() < adapter.maxChoseCount) {
				adapter.chooseMap.put(path, path);
				holder.container.setVisibility(View.VISIBLE);
				holder.deleteButton.setSelected(true);
			} else {
				String message = String.format(adapter.context.getString(R.string.act_media_grid_max_count_error),
						adapter.maxChoseCount);
				ToastUtil.getInstance().showToast(adapter.context, message);
				// Returning here skips updateConfirmState, because the chosen map did not change.
				return;
			}
		}
		((MediaChooseActivity) adapter.context).updateConfirmState();
	}

}
