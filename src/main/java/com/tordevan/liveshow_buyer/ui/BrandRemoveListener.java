/*
 * Called when a chip is removed from the selected items; tag is compared against brand ids, and
 * the matching Brand is unticked so the list no longer shows it as selected.
 */
package com.tordevan.liveshow_buyer.ui;

import android.view.View;

import com.tordevan.liveshow_buyer.view.ItemRemoveListener;

final class BrandRemoveListener implements ItemRemoveListener {
	
	final BrandSelectActivity activity;
	
	BrandRemoveListener(BrandSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemRemove(int tag) {
		// Only the list currently on screen is searched: the grouped list when groupList is
		// visible, otherwise the search results, and the search stops at the first brand with that
		// id.
		if (activity.groupList.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < activity.brandAdapter.getGroupCount(); i++) {
				for (int j = 0; j < activity.brandAdapter.getChildrenCount(i); j++) {
					if (activity.brandAdapter.getChild(i, j).getBrandId() == tag) {
						activity.brandAdapter.getChild(i, j).setSelect(false);
						activity.brandAdapter.notifyDataSetChanged();
						return;
					}
				}
			}
		} else {
			for (int i = 0; i < activity.searchAdapter.getCount(); i ++) {
				if (activity.searchAdapter.getItem(i).getBrandId() == tag) {
					activity.searchAdapter.getItem(i).setSelect(false);
					activity.searchAdapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

}
