/*
 * Receives a request's outcome: either the reply's data object or a bare failure.
 */
package com.tordevan.liveshow_buyer.net;

import com.alibaba.fastjson.JSONObject;

public interface RequestCallback {

	void onSuccess(JSONObject data);

	void onFailure();
}
