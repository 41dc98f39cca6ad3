package com.tordevan.liveshow_buyer.net;

import com.android.volley.toolbox.s;
import com.android.volley.v;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Multipart request whose reply is parsed with org.json rather than fastjson.
 */
public final class MultipartJsonRequest extends s<JSONObject> {

	private Map<String, String> headers;
	private Map<String, String> stringUploads;
	private Map<String, File> fileUploads;

	@Override
	protected final v<JSONObject> a(com.android.volley.m response) {
		try {
			// Unlike JsonBodyRequest, the charset comes from the response rather than being fixed
			// to UTF-8.
			String jsonString = new String(response.b,
					com.android.volley.toolbox.g.a(response.c));
			return v.a(new JSONObject(jsonString),
					com.android.volley.toolbox.g.a(response));
		} catch (UnsupportedEncodingException e) {
			// Only encoding and JSON errors are caught. Both are wrapped and returned, not thrown.
			return v.a(new com.android.volley.o(e));
		} catch (JSONException je) {
			return v.a(new com.android.volley.o(je));
		}
	}

	public final void setHeader(String key, String value) {
		headers.put(key, value);
	}

	@Override
	public final Map<String, String> getHeaders() {
		// Returns the live map, so values added through setHeader are seen here.
		return headers;
	}

	public final Map<String, String> getStringUploads() {
		return stringUploads;
	}

	public final Map<String, File> getFileUploads() {
		return fileUploads;
	}

}
