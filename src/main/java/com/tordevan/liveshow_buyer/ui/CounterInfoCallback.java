/*
 * Passes a successful account reply to AccountFragment.handleAccountInfo, catching and printing
 * any parse error so the fragment's views keep what they showed; a failed request does nothing.
 */
package com.tordevan.liveshow_buyer.ui;

import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.net.RequestCallback;

final class CounterInfoCallback implements RequestCallback {
	final AccountFragment fragment;

    CounterInfoCallback(AccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public final void onFailure() {

    }

    @Override
    public final void onSuccess(JSONObject result) {
        try {
            fragment.handleAccountInfo(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
