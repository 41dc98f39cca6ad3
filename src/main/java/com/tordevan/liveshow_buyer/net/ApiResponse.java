/*
 * Holds one parsed server reply: a success flag, a numeric apiCode, a data object and a message.
 * fastjson fills it through the setters, and RequestManager reads success, apiCode and msg.
 */
package com.tordevan.liveshow_buyer.net;

import com.alibaba.fastjson.JSONObject;

public class ApiResponse {

	private boolean success;
	private int apiCode;
	private JSONObject data;
	private String msg;

	public int getApiCode() {
		return apiCode;
	}

	public JSONObject getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setApiCode(int apiCode) {
		this.apiCode = apiCode;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

}
