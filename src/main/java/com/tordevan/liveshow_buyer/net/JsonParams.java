/*
 * Builds a JSON object string. A null value is stored as "", so put("a", null) gives {"a":""}.
 */
package com.tordevan.liveshow_buyer.net;

import com.alibaba.fastjson.JSONObject;

public final class JsonParams {

	private JSONObject params = new JSONObject();

	public final void put(String key, Object value) {
		if (value == null) {
			value = "";
		}
		params.put(key, value);
	}

	@Override
	public final String toString() {
		return params.toJSONString();
	}
	
}
