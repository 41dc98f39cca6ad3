/*
 * Opens ReplyAskActivity for the tapped ask, passing the adapter's head and product base values
 * and the item, with request code 1 so ReplyListFragment.onActivityResult refreshes on RESULT_OK;
 * taps before any data arrives do nothing.
 */
package com.tordevan.liveshow_buyer.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ReplyItemClickListener implements AdapterView.OnItemClickListener {
	
	final ReplyListFragment fragment;
	
	ReplyItemClickListener(ReplyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (fragment.adapter != null) {
			Intent intent = new Intent(fragment.getActivity(), ReplyAskActivity.class);
			intent.putExtra("headBase", fragment.adapter.getHeadBase());
			intent.putExtra("productBase", fragment.adapter.getProductBase());
			intent.putExtra("ask", fragment.adapter.getItem(position));
			fragment.startActivityForResult(intent, 1);
		}
	}
	
}
