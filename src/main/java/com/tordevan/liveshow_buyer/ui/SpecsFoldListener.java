/*
 * On a resize whose width is at least its height, hides every row of layoutViews and shows the
 * matching row of valueViews; both lists are walked with the same index.
 */
package com.tordevan.liveshow_buyer.ui;

import android.view.View;

import com.tordevan.liveshow_buyer.view.ResizeListener;

final class SpecsFoldListener implements ResizeListener {

	final SpecsSelectActivity activity;

	SpecsFoldListener(SpecsSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResize(int w, int h) {
		if (w >= h) {
			for (int i = 0; i < activity.layoutViews.size(); i ++) {
				activity.layoutViews.get(i).setVisibility(View.GONE);
				activity.valueViews.get(i).setVisibility(View.VISIBLE);
			}
		}
	}
	
}
