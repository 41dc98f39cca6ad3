/*
 * Volley HttpStack that turns a Volley Request into an Apache HttpClient request, executes it and
 * hands the raw response back to Volley. performRequest picks the HTTP method, builds the body
 * (multipart for MultipartJsonRequest on POST and PUT, raw bytes otherwise), applies headers and
 * timeouts, then builds a new client per call. Cookies from every response go to SessionManager,
 * which FileUploader reads for its own uploads.
 */
package com.tordevan.liveshow_buyer.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.tordevan.liveshow_buyer.util.SessionManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpStackImpl implements HttpStack {

    /**
     * Never changed after construction; passed as-is to HttpsSocketFactory for every request.
     */
    private boolean initialized;

    public HttpStackImpl() {
        initialized = false;
    }

    /**
     * setHeader replaces any header of the same name, so whichever map is applied later wins for a
     * shared key.
     */
    private static void addHeaders(HttpUriRequest httpRequest, Map<String, String> headers) {
        for (String key : headers.keySet()) {
            httpRequest.setHeader(key, headers.get(key));
        }
    }

    @SuppressWarnings("unused")
    private static List<NameValuePair> getPostParameterPairs(Map<String, String> postParams) {
        List<NameValuePair> result = new ArrayList<NameValuePair>(postParams.size());
        for (String key : postParams.keySet()) {
            result.add(new BasicNameValuePair(key, postParams.get(key)));
        }
        return result;
    }

    /**
     * A null body leaves any entity already set untouched; a non-null body replaces it, including
     * a multipart entity set just before.
     */
    private static void setEntityIfNonEmptyBody(HttpEntityEnclosingRequestBase httpRequest,
                                                Request<?> request) throws AuthFailureError {
        byte[] body = request.getBody();
        if (body != null) {
            httpRequest.setEntity(new ByteArrayEntity(body));
        }
    }

    /**
     * Requests other than MultipartJsonRequest are left unchanged. File parts are added first,
     * then string parts; a string part whose StringBody cannot be built is printed and skipped
     * while the rest still go out.
     */
    private static void setMultiPartBody(HttpEntityEnclosingRequestBase httpRequest,
                                         Request<?> request) {
        if (request instanceof MultipartJsonRequest) {
            MultipartEntity multipartEntity = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE);
            //add upload file
            Map<String, File> fileMap = ((MultipartJsonRequest) request).getFileUploads();
            for (Map.Entry<String, File> entry : fileMap.entrySet()) {
                System.out.println("Key = " + entry.getKey() + ", Value = "
                        + entry.getValue());
                FileBody fileBody = new FileBody(entry.getValue());
                multipartEntity.addPart(entry.getKey(), fileBody);
            }

            //add normal parameters
            Map<String, String> stringMap = ((MultipartJsonRequest) request).getStringUploads();
            for (Map.Entry<String, String> entry : stringMap.entrySet()) {
                System.out.println("Key = " + entry.getKey() + ", Value = "
                        + entry.getValue());
                try {
                    StringBody stringBody = new StringBody(entry.getValue());
                    multipartEntity.addPart(entry.getKey(), stringBody);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            httpRequest.setEntity(multipartEntity);
        }
    }

    /**
     * Header order matters: additionalHeaders are applied first and request.getHeaders() second,
     * so the request's own headers override any duplicates.
     */
    @Override
    public final HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        HttpUriRequest httpRequest;
        switch (request.getMethod()) {
            // Chooses POST when getPostBody returns bytes and GET when it returns null.
            case Request.Method.DEPRECATED_GET_OR_POST:
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    httpRequest = new HttpPost(request.getUrl());
                    httpRequest.addHeader("Content-Type", request.getPostBodyContentType());
                    ((HttpPost) httpRequest).setEntity(new ByteArrayEntity(postBody));
                    break;
                } else {
                    httpRequest = new HttpGet(request.getUrl());
                    break;
                }
            case Request.Method.GET:
                httpRequest = new HttpGet(request.getUrl());
                break;
            case Request.Method.DELETE:
                httpRequest = new HttpDelete(request.getUrl());
                break;
            case Request.Method.POST:
                httpRequest = new HttpPost(request.getUrl());
                httpRequest.addHeader("Content-Type", request.getBodyContentType());
                setMultiPartBody((HttpPost) httpRequest, request);
                setEntityIfNonEmptyBody((HttpPost) httpRequest, request);
                break;
            case Request.Method.PUT:
                httpRequest = new HttpPut(request.getUrl());
                httpRequest.addHeader("Content-Type", request.getBodyContentType());
                setMultiPartBody((HttpPut) httpRequest, request);
                setEntityIfNonEmptyBody((HttpPut) httpRequest, request);
                break;
            // PATCH gets only the raw body; multipart parts are never attached here.
            case Request.Method.PATCH:
                httpRequest = new HttpPatch(request.getUrl());
                httpRequest.addHeader("Content-Type", request.getBodyContentType());
                setEntityIfNonEmptyBody((HttpPatch) httpRequest, request);
                break;
            // Any method value not listed above fails immediately instead of sending a request.
            default:
                throw new IllegalStateException("Unknown request method.");
        }
        addHeaders(httpRequest, additionalHeaders);
        addHeaders(httpRequest, request.getHeaders());
        HttpParams httpParams = httpRequest.getParams();

        // The read timeout comes from the request, while connecting is always capped at 5000 ms,
        // e.g. a request timeout of 2500 gives 2.5 s to read but still 5 s to connect.
        int socketTimeoutMs = request.getTimeoutMs();
        int connectionTimeoutMs = 5000;

        HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeoutMs);
        HttpConnectionParams.setSoTimeout(httpParams, socketTimeoutMs);

        // Registry, connection manager and client are all new on each call, so no connection pool
        // is shared between requests.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", new PlainSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", new HttpsSocketFactory(initialized), 443));

        ClientConnectionManager connManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        HttpClient client = new DefaultHttpClient(connManager, httpParams);

        HttpResponse response = client.execute(httpRequest);
        // Every response header is handed to SessionManager so that later requests and uploads
        // carry the updated cookies.
        SessionManager.getInstance().updateCookies(response.getAllHeaders());
        return response;
    }
}
