/*
 * Builds the merchant account requests: password change, profile update, version check,
 * verification status and counter info. Each method passes a path to the RequestManager singleton,
 * adding a JsonParams body or UrlBuilder query where one is needed. It returns the Volley request
 * that RequestManager gives back.
 */
package com.tordevan.liveshow_buyer.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.model.CounterItem;
import com.tordevan.liveshow_buyer.net.JsonParams;
import com.tordevan.liveshow_buyer.net.RequestCallback;
import com.tordevan.liveshow_buyer.net.RequestManager;
import com.tordevan.liveshow_buyer.net.UrlBuilder;

import java.util.List;

public final class BusinessApi extends BaseApi {

	public BusinessApi(Context context) {
		super(context);
	}

	/**
	 * 修改密码
	 */
	public Request<?> changePassword(String newPass, String oldPass,
			RequestCallback callback) {
		// Both passwords are sent in the JSON body, not in the URL.
		JsonParams jsonParams = new JsonParams();
		jsonParams.put("password", newPass);// 新密码
		jsonParams.put("oldPassword", oldPass);// 旧密码
		return RequestManager.getInstance().request(context, true,
				R.string.new_password_change, Request.Method.POST,
				"liveshow/business/password", jsonParams.toString(), callback);
	}

	/**
	 * 更新资料
	 */
	public Request<?> updateBrief(String brief, List<CounterItem> brandList,
			List<CounterItem> categoryList, RequestCallback callback) {
		JsonParams jsonParams = new JsonParams();
		// A null or empty brief is sent as an empty string, never as null.
		jsonParams.put("brief", TextUtils.isEmpty(brief) ? "" : brief);
		// A non-empty list is first turned into JSON array text with fastjson; a null or empty
		// list is sent as an empty string, not as [].
		if (brandList != null && brandList.size() > 0) {
			jsonParams.put("brand",
					JSON.toJSONString(brandList));
		} else {
			jsonParams.put("brand", "");
		}
		if (categoryList != null && categoryList.size() > 0) {
			jsonParams.put("category",
					JSON.toJSONString(categoryList));
		} else {
			jsonParams.put("category", "");
		}
		return RequestManager.getInstance().request(context, true,
				R.string.update_business_brief, Request.Method.POST,
				"liveshow/business/brief", jsonParams.toString(), callback);
	}

	/**
	 * 检查应用版本
	 */
	public Request<?> checkAppVersion(boolean showProgress, String currentVersion,
			RequestCallback callback) {
		// The version travels as a query parameter even though the request is POST.
		UrlBuilder builder = new UrlBuilder("getLiveShowAppVersion");
		builder.addParam("version", currentVersion);
		return RequestManager.getInstance().request(context, showProgress,
				R.string.check_app_update, Request.Method.POST,
				builder.getUrl(), callback);
	}

	/**
	 * 获取认证结果
	 */
	public Request<?> getAuthResult(RequestCallback callback) {
		return RequestManager.getInstance().request(context, true,
				R.string.get_auth_status, Request.Method.GET,
				"liveshow/business/status", callback);
	}

	/**
	 * 获取柜台信息
	 */
	public Request<?> getCounterInfo(RequestCallback callback) {
		// Uses the shortest overload, which takes only a path, with no progress flag, message or
		// method given here.
		return RequestManager.getInstance().request(context,
				"liveshow/business", callback);
	}
}
