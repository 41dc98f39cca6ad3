/*
 * Forwards a successful currency-list response to CounterPriceActivity.onCurrencyListLoaded for
 * the held activity.
 */
package com.tordevan.liveshow_buyer.ui;

import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.net.RequestCallback;

final class CounterPriceCallback implements RequestCallback {
	final CounterPriceActivity activity;

	CounterPriceCallback(CounterPriceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure() {
	}

	@Override
	public final void onSuccess(JSONObject response) {
		// Any exception from onCurrencyListLoaded is printed and not rethrown. onFailure does
		// nothing.
		try {
			// The JSON response is passed whole, so reading its fields is left to the static
			// activity method.
			CounterPriceActivity.onCurrencyListLoaded(activity, response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
