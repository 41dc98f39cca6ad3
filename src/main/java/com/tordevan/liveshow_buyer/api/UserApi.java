/*
 * Logs a merchant in with a mobile number and password, in two forms that send the same JSON body
 * and differ only in the RequestManager overload used.
 */
package com.tordevan.liveshow_buyer.api;

import android.content.Context;

import com.android.volley.Request;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.net.JsonParams;
import com.tordevan.liveshow_buyer.net.RequestCallback;
import com.tordevan.liveshow_buyer.net.RequestManager;

public final class UserApi extends BaseApi {

	public UserApi(Context context) {
		super(context);
	}

	/**
	 * 登录不显示进度条
	 */
	public Request<?> login(String mobile, String password,
			RequestCallback callback) {
		JsonParams jsonParams = new JsonParams();
		jsonParams.put("username", mobile);
		jsonParams.put("password", password);
		// rememberMe is sent as true in both login forms.
		jsonParams.put("rememberMe", true);
		// The short overload is given no progress flag, message or HTTP method.
		return RequestManager.getInstance().request(context,
				"liveshow/business/login", jsonParams.toString(), callback);
	}

	/**
	 * 登录带进度条
	 */
	public Request<?> loginWithProgress(String mobile, String password,
			RequestCallback callback) {
		JsonParams jsonParams = new JsonParams();
		jsonParams.put("username", mobile);
		jsonParams.put("password", password);
		jsonParams.put("rememberMe", true);
		// Here POST and a progress message are given explicitly.
		return RequestManager.getInstance().request(context, true,
				R.string.log_in_now, Request.Method.POST,
				"liveshow/business/login", jsonParams.toString(), callback);
	}
}
