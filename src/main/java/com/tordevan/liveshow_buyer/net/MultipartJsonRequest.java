/*
 * Volley JsonRequest that sends no body of its own and parses the reply into an org.json
 * JSONObject, using the charset from the response headers. The headers are exactly what setHeader
 * stored, and the string and file maps are handed out by reference for callers to fill.
 */
package com.tordevan.liveshow_buyer.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class MultipartJsonRequest extends JsonRequest<JSONObject> {

	private Map<String, String> headers = new HashMap<String, String>();
	private Map<String, String> stringUploads = new HashMap<String, String>();
	private Map<String, File> fileUploads = new HashMap<String, File>();

	public MultipartJsonRequest(int method, String url, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(method, url, null, listener, errorListener);
	}

	@Override
	protected final Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// Volley falls back to its default charset when the Content-Type names none.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			return Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}

	public final void setHeader(String key, String value) {
		headers.put(key, value);
	}

	@Override
	public final Map<String, String> getHeaders() {
		// Returns only the entries added through setHeader; nothing from the base class is merged
		// in.
		return headers;
	}

	public final Map<String, String> getStringUploads() {
		return stringUploads;
	}

	public final Map<String, File> getFileUploads() {
		return fileUploads;
	}

}
