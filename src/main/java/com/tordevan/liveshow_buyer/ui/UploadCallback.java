package com.tordevan.liveshow_buyer.ui;

import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.model.LiveProduct;
import com.tordevan.liveshow_buyer.net.RequestCallback;
import com.tordevan.liveshow_buyer.prefs.AppPrefs;

final class UploadCallback implements RequestCallback {

	final ProductListFragment fragment;
	private final LiveProduct product;

	UploadCallback(ProductListFragment fragment, LiveProduct product) {
		this.fragment = fragment;
		this.product = product;
	}

	@Override
	public void onFailure() {
		// Clearing the flag lets the next refresh or connectivity change retry this product.
		product.setUpload(false);
		AppPrefs.getInstance().upsertUnPostProduct(product);
	}

	@Override
	public void onSuccess(JSONObject response) {
		// Removes the local row by productId, then reloads from page 1 so the server's copy takes
		// its place.
		AppPrefs.getInstance().removeUnPostProduct(product);
		// A list gone since the post was sent (its screen closed or rebuilt) has nothing to update,
		// and the next one loads the server's copy.
		if (!fragment.isAdded()) {
			return;
		}
		for (int j = 0; j < fragment.adapter.getCount(); j++) {
			if (fragment.adapter.getData().get(j).getProductId() == product
					.getProductId()) {
				fragment.adapter.getData().remove(j);
				break;
			}
		}
		fragment.refreshLayout.setRefreshing(true);
		fragment.onRefresh();
	}

}
