/*
 * Sends merchant registration and verification pictures, and reads verification info, country
 * address data and that data's version, each through the RequestManager singleton.
 */
package com.tordevan.liveshow_buyer.api;

import android.content.Context;

import com.android.volley.Request;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.model.ImageInfo;
import com.tordevan.liveshow_buyer.net.JsonParams;
import com.tordevan.liveshow_buyer.net.RequestCallback;
import com.tordevan.liveshow_buyer.net.RequestManager;

import java.util.List;

public final class RegisterApi extends BaseApi {

	public RegisterApi(Context context) {
		super(context);
	}

	/**
	 * 注册
	 */
	public Request<?> register(JsonParams jsonParams, RequestCallback callback) {
		// The caller builds the whole registration body, and it is sent as given.
		return RequestManager.getInstance().request(context, true,
				R.string.send_code_now, Request.Method.POST,
				"liveshow/business/register", jsonParams.toString(), callback);
	}

	/**
	 * 上传商家图片
	 */
	public Request<?> uploadBusinessPictures(List<ImageInfo> list,
			String shoppe, RequestCallback callback) {
		// The image list is placed in the body as objects, together with the shoppe value.
		JsonParams jsonParams = new JsonParams();
		jsonParams.put("liveShowBusinessImgs", list);
		jsonParams.put("shoppe", shoppe);
		return RequestManager.getInstance().request(context, true,
				R.string.upload_business_picture, Request.Method.POST,
				"liveshow/business/picture", jsonParams.toString(), callback);
	}

	/**
	 * 获取认证信息
	 */
	public Request<?> getAuthInfo(RequestCallback callback) {
		return RequestManager.getInstance().request(context, true,
				R.string.get_auth_status, Request.Method.GET,
				"liveshow/business/imgs", callback);
	}

	/**
	 * 获取国家地址信息
	 */
	public Request<?> getCountrieAddressInfo(RequestCallback callback) {
		// Fetches the country address data with a progress message; its path has no liveshow/
		// prefix, unlike most calls here.
		return RequestManager.getInstance().request(context, true,
				R.string.getting_address_info, Request.Method.GET,
				"countrieAddressInfo", callback);
	}
	
	/**
	 * 获取国家地址版本
	 */
	public Request<?> getCountrieAddressVersion(RequestCallback callback) {
		// The version check uses the short overload with no progress text, so it can run without a
		// progress message.
		return RequestManager.getInstance().request(context,
				"getCountrieAddressVersion", callback);
	}
}
