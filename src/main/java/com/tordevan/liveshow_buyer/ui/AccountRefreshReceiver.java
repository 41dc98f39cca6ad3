/*
 * Reloads account info in AccountFragment on each broadcast it receives; AccountFragment registers
 * it for the "update_filter" action in initView and unregisters it in onDestroyView.
 */
package com.tordevan.liveshow_buyer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AccountRefreshReceiver extends BroadcastReceiver {
	final AccountFragment fragment;

    private AccountRefreshReceiver(AccountFragment fragment) {
		this.fragment = fragment;
	}

    AccountRefreshReceiver(AccountFragment fragment, byte dummy) {
        this(fragment);
    }

	@Override
    public final void onReceive(Context context, Intent intent) {
    	fragment.loadAccountInfo();
    }
}
