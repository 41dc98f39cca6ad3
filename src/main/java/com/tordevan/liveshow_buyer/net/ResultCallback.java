/*
 * Receives a request's result string, optionally alongside its parsed fastjson object.
 */
package com.tordevan.liveshow_buyer.net;

import com.alibaba.fastjson.JSONObject;

public interface ResultCallback {
	public void onResult(String result);
	
	public void onResultWithResponse(String result, JSONObject response);
}
