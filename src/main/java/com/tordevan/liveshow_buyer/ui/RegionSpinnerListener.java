/*
 * Links the region and area spinners in RegisterActivity: choosing a region fills areaSpinner with
 * that region's provinces from addressDataManager.
 */
package com.tordevan.liveshow_buyer.ui;

import android.view.View;
import android.widget.AdapterView;

import com.tordevan.liveshow_buyer.adapter.TextItemAdapter;
import com.tordevan.liveshow_buyer.util.Area;

final class RegionSpinnerListener implements AdapterView.OnItemSelectedListener {
	final RegisterActivity activity;

    RegionSpinnerListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        TextItemAdapter itemAdapter = (TextItemAdapter) parent.getAdapter();
        Area region = itemAdapter.getItem(position);
        TextItemAdapter provinceAdapter = new TextItemAdapter(activity, activity.addressDataManager.getProvinces(region.getId()));
        // A new adapter is built on each selection, so the area spinner's list and choice reset
        // whenever the region changes; onNothingSelected leaves it as is.
        activity.areaSpinner.setAdapter(provinceAdapter);
    }

	@Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}
