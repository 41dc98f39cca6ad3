package com.tordevan.liveshow_buyer.ui;

import com.a.a.e_2;
import com.tordevan.liveshow_buyer.net.RequestCallback;

final class CounterInfoCallback implements RequestCallback {
	final AccountFragment fragment;

    CounterInfoCallback(AccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public final void onFailure() {

    }

    /**
     * Errors while handling the reply are caught and logged. A network failure is ignored.
     */
    @Override
    public final void onSuccess(e_2 result) {
        try {
            fragment.handleAccountInfo(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
