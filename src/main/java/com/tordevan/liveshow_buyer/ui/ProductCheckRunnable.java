package com.tordevan.liveshow_buyer.ui;

import java.util.List;

/**
 * An empty cached list loads from cache. Otherwise it shows the spinner and refreshes from the
 * network.
 */
final class ProductCheckRunnable implements Runnable {

	private final List products;
	final ProductListFragment fragment;

	ProductCheckRunnable(ProductListFragment fragment, List list) {
		this.fragment = fragment;
		products = list;
	}

	public final void run() {
		// A list gone since this was posted (its screen closed or rebuilt) is left alone; a new one
		// posts its own check.
		if (!fragment.isAdded()) {
			return;
		}
		if (products == null || products.size() <= 0) {
			fragment.loadLives(true);
			return;
		} else {
			fragment.refreshLayout.setRefreshing(true);
			fragment.onRefresh();
			return;
		}
	}

}
