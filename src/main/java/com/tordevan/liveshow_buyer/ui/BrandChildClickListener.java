/*
 * Handles taps on brand rows of the grouped brand list, in the mode given by the static
 * BrandSelectActivity.from. It toggles the Brand's select flag and keeps selectedBrandId or
 * selectedItemsLayout in step, then refreshes the adapter so the ticks redraw.
 */
package com.tordevan.liveshow_buyer.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.model.Brand;
import com.tordevan.liveshow_buyer.util.ToastUtil;

final class BrandChildClickListener implements ExpandableListView.OnChildClickListener {

	final BrandSelectActivity activity;

	BrandChildClickListener(BrandSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Brand brand = activity.brandAdapter.getChild(groupPosition,	childPosition);
		// from 1 means single choice. Selecting a brand clears every other tick, records its id,
		// and calls finishWithBrand. Tapping it again unticks it and resets selectedBrandId to 0.
		if (BrandSelectActivity.from == 1) {
			if (!brand.isSelect()) {
				for (int i = 0; i < activity.brandAdapter.getGroupCount(); i++) {
					for (int j = 0; j < activity.brandAdapter.getGroup(i).getSubChildren().size(); j++) {
						Brand item = activity.brandAdapter.getGroup(i).getSubChildren().get(j);
						item.setSelect(false);
					}
				}
				activity.selectedBrandId = brand.getBrandId();
				brand.setSelect(true);
				activity.finishWithBrand(brand);
			} else {
				brand.setSelect(false);
				activity.selectedBrandId = 0;
			}
		} else if (BrandSelectActivity.from == 2) {
			if (brand.isSelect()) {
				brand.setSelect(false);
				activity.selectedItemsLayout.removeItem(brand.getBrandId());
			} else {
				if (activity.selectedItemsLayout.getCount() < 5) {
					brand.setSelect(true);
					activity.selectedItemsLayout.addItem(activity.getCounterItem(brand));
				} else {
					ToastUtil.getInstance().showToast(activity, R.string.brand_select_hint);
				}
			}
		}

		activity.brandAdapter.notifyDataSetChanged();

		// Returning false leaves the click unconsumed by this listener.
		return false;
	}

}
