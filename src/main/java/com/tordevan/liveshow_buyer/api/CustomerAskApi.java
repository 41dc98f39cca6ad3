/*
 * Sends the merchant's reply to a customer question and fetches the list of questions page by
 * page, both through the RequestManager singleton.
 */
package com.tordevan.liveshow_buyer.api;

import android.content.Context;

import com.android.volley.Request;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.net.JsonParams;
import com.tordevan.liveshow_buyer.net.RequestCallback;
import com.tordevan.liveshow_buyer.net.RequestManager;
import com.tordevan.liveshow_buyer.net.UrlBuilder;

public final class CustomerAskApi extends BaseApi {

	public CustomerAskApi(Context context) {
		super(context);
	}

	/**
	 * 回复咨询
	 */
	public Request<?> answerCustomerAsk(int askId, String replyText,
			RequestCallback callback) {
		// The question id and the reply text go in a JSON POST body.
		JsonParams jsonParams = new JsonParams();
		jsonParams.put("id", askId);// 咨询id
		jsonParams.put("answerContent", replyText);// 回复内容
		return RequestManager.getInstance().request(context, true,
				R.string.replying, Request.Method.POST,
				"liveshow/answerCustomerAsk", jsonParams.toString(), callback);
	}

	/**
	 * 获取顾客咨询分页列表
	 */
	public Request<?> getCustomerAskList(int lastAskId, boolean showProgress,
			RequestCallback callback) {
		// lastAskId goes out as the page parameter, so the caller passes whatever value the server
		// expects for paging.
		UrlBuilder builder = new UrlBuilder("liveshow/listCustomerAsk");
		builder.addParam("page", lastAskId);
		// showProgress is passed through here, while answerCustomerAsk always passes true.
		return RequestManager.getInstance().request(context, showProgress,
				R.string.get_ask_list, Request.Method.GET,
				builder.getUrl(), callback);
	}
}
