/*
 * Applies the grouped list's selection rules to rows of the search result list: from 1 picks one
 * brand and finishes, and from 2 toggles up to 5 chips in selectedItemsLayout.
 */
package com.tordevan.liveshow_buyer.ui;

import android.view.View;
import android.widget.AdapterView;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.model.Brand;
import com.tordevan.liveshow_buyer.util.ToastUtil;

final class BrandItemClickListener implements AdapterView.OnItemClickListener {
	
	final BrandSelectActivity activity;
	
	BrandItemClickListener(BrandSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Brand brand = activity.searchAdapter.getItem(position);
		if (BrandSelectActivity.from == 1) {
			if (!brand.isSelect()) {
				// Only the search results are cleared, not the grouped list, and unlike the
				// grouped handler this path does not set selectedBrandId.
				for (int i = 0; i < activity.searchAdapter.getCount(); i ++) {
					activity.searchAdapter.getData().get(i).setSelect(false);
				}
				brand.setSelect(true);
				activity.finishWithBrand(brand);
			} else {
				// Untick only; selectedBrandId is not touched here.
				brand.setSelect(false);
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
		activity.searchAdapter.notifyDataSetChanged();
	}
	
}
