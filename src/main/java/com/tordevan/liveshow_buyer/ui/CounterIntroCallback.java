/*
 * On success, tells receivers of the "update_filter" action that a counter was added, shows the
 * success toast and finishes CounterIntroActivity; failures are ignored.
 */
package com.tordevan.liveshow_buyer.ui;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.net.RequestCallback;
import com.tordevan.liveshow_buyer.util.ToastUtil;

final class CounterIntroCallback implements RequestCallback {
	final CounterIntroActivity activity;

	CounterIntroCallback(CounterIntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure() {
	}

	@Override
	public final void onSuccess(JSONObject response) {
		// An action-only broadcast; the response body is never read.
		Intent intent = new Intent("update_filter");
		activity.sendBroadcast(intent);
		ToastUtil.getInstance().showToast(activity, R.string.add_counter_success);
		activity.finish();
	}
}
