/*
 * Volley request that sends a JSON string as a UTF-8 body and turns the reply into an object of
 * type T with fastjson. Extra headers gathered through addHeader are merged over Volley's defaults
 * when the queue asks for headers. A reply that cannot be decoded or parsed becomes a ParseError,
 * which Volley passes to the error listener instead of the success listener.
 */
package com.tordevan.liveshow_buyer.net;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class JsonBodyRequest<T> extends Request<T> {

    private static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");
    private final Response.Listener<T> listener;
    private String body;
    private Class<T> clazz;

    public JsonBodyRequest(int method, String url, Class<T> type, String jsonBody, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        body = jsonBody;
        clazz = type;
    }

    @Override
    protected final void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected final Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            // The reply is always decoded as UTF-8, whatever charset the response headers name.
            String json = new String(response.data, "UTF-8");
            result = Response.success(JSON.parseObject(
                    json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Catching Exception also covers fastjson's own runtime parse errors, not just the
            // checked encoding error.
            result = Response.error(new ParseError(e));
        }
        return result;
    }
    
    private Map<String, String> headers = null;
    /**
     * Creates the map on first use. A second call with the same name replaces the earlier value,
     * and the returned map is the live one that getHeaders reads.
     */
    public Map<String, String> addHeader(String name, String value) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put(name, value);
        return headers;
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> params = super.getHeaders();

        // Volley's base getHeaders returns an empty, unmodifiable map, so an empty result is
        // swapped for a HashMap before entries are added.
        if (params.isEmpty()) {
            params = new HashMap<String, String>();
        }
        if (headers != null) {
            Set<String> keys = headers.keySet();
            if (keys != null) {
                for (String key : keys) {
                    String value = headers.get(key);
                    params.put(key, value);
                }
            }
        }
        return params;
    }

    @Override
    public final byte[] getBody() {
        byte[] body = null;
        try {
            // A null body yields null bytes, so a GET built without a body sends none.
            body = this.body == null ? null : this.body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf(
                    "Unsupported Encoding while trying to get the bytes of %s using %s",
                    this.body, "utf-8");
        }
        return body;
    }

    @Override
    public final String getBodyContentType() {
        return CONTENT_TYPE;
    }

    /**
     * Volley's older POST path calls these, so they delegate to keep both paths sending the same
     * body and content type.
     */
    @Override
    public final byte[] getPostBody() {
        return getBody();
    }

    @Override
    public final String getPostBodyContentType() {
        return getBodyContentType();
    }

}
