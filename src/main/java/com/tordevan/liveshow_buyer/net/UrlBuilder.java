/*
 * Builds a URL by appending encoded query parameters to a base URL in call order; getUrl can be
 * called at any point.
 */
package com.tordevan.liveshow_buyer.net;

import android.net.Uri;

public final class UrlBuilder {
	private Uri.Builder builder;

	public UrlBuilder(String baseUrl) {
		builder = Uri.parse(baseUrl).buildUpon();
	}

	/**
	 * A null value is still appended, as an empty string, e.g. addParam("page", null) yields
	 * "page=".
	 */
	public final void addParam(String key, Object value) {
		String strValue = "";

		if (null != value) {
			strValue = String.valueOf(value);
		}

		builder.appendQueryParameter(key, strValue);
	}

	public final String getUrl() {
		return builder.toString();
	}
}
