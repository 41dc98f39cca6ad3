/*
 * Deletes a published live show and lists published ones page by page, both through RequestManager
 * with query parameters built by UrlBuilder.
 */
package com.tordevan.liveshow_buyer.api;

import android.content.Context;

import com.android.volley.Request;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.net.RequestCallback;
import com.tordevan.liveshow_buyer.net.RequestManager;
import com.tordevan.liveshow_buyer.net.UrlBuilder;

public final class PublishApi extends BaseApi {

	public PublishApi(Context context) {
		super(context);
	}

	/**
	 * 删除直播秀
	 */
	public Request<?> deleteProduct(int productId, RequestCallback callback) {
		// The product id goes in the query string of a POST that has no body.
		UrlBuilder builder = new UrlBuilder("liveshow/delete");
		builder.addParam("productId", productId);
		return RequestManager.getInstance().request(context, true,
				R.string.delete_live_show, Request.Method.POST, builder.getUrl(),
				callback);
	}

	/**
	 * 分页获取直播秀列表
	 */
	public Request<?> getLives(boolean showProgress, int pageNo,
			int pageSize, RequestCallback callback) {
		// pageSize and pageNo are passed as given, so any numbering base is up to the caller and
		// the server.
		UrlBuilder builder = new UrlBuilder("liveshow/publish/list");
		builder.addParam("pageSize", pageSize);
		builder.addParam("pageNo", pageNo);
		return RequestManager.getInstance().request(context, showProgress,
				R.string.get_live_show_list, Request.Method.GET, builder.getUrl(),
				callback);
	}
}
