/*
 * Callback for the product delete request: on success it shows the spinner and reloads page 1. A
 * failed delete leaves the screen unchanged.
 */
package com.tordevan.liveshow_buyer.ui;

import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.net.RequestCallback;

final class RefreshCallback implements RequestCallback {

	final ProductListFragment fragment;

	RefreshCallback(ProductListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure() {

	}

	@Override
	public void onSuccess(JSONObject response) {
		fragment.refreshLayout.setRefreshing(true);
		fragment.onRefresh();
	}

}
