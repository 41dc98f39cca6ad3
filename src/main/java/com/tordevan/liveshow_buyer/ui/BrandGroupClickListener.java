/*
 * Group click handler for the brand list that returns true, consuming every group tap so
 * ExpandableListView does not collapse or expand the group.
 */
package com.tordevan.liveshow_buyer.ui;

import android.view.View;
import android.widget.ExpandableListView;

final class BrandGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final BrandSelectActivity activity;

	BrandGroupClickListener(BrandSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}

}
