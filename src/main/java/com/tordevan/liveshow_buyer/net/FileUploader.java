/*
 * Uploads one local file as a multipart POST and returns the response body as a string, or null on
 * any failure. The session cookie from SessionManager is attached when present, so the upload runs
 * under the same login as the Volley requests whose responses feed SessionManager. Each call
 * builds its own HttpClient and shuts it down when finished.
 */
package com.tordevan.liveshow_buyer.net;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.tordevan.liveshow_buyer.util.Logger;
import com.tordevan.liveshow_buyer.util.SessionManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;

public final class FileUploader {
	private HttpClient httpClient;

    /**
     * Copies the stream one byte at a time until read returns -1, then decodes all collected bytes
     * with the platform default charset.
     */
    private static String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i = is.read();
        while(i != -1) {
            bo.write(i);
            i = is.read();
        }
        return bo.toString();
    }

	public final String upload(String url, String filepath) {
		Logger.logInfo("=============UploadRequest===============");
		Logger.logInfo(url);

		// A fresh client per call; the finally block shuts down this client's connection manager,
		// so none is reused.
		httpClient = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		
		String cookie = SessionManager.getInstance().getCookieString();
		// An empty or null cookie string means no Cookie header is sent at all.
		if (!TextUtils.isEmpty(cookie)) {
			Logger.logInfo("============== post cookie ===============");
			
			post.addHeader("Cookie", cookie);
		}

		try {
			MultipartEntity multiEntity = new MultipartEntity();
			File fileToUpload = new File(filepath);
			multiEntity.addPart("file", new FileBody(fileToUpload));
			
			post.setEntity(multiEntity);

			HttpResponse response = httpClient.execute(post);

			HttpEntity resEntity = response.getEntity();

			// A response without an entity gives null, the same result as a thrown exception, so
			// callers cannot tell the two apart.
			if (null == resEntity) {
				return null;
			}

			// The body is fully read here, before the finally block closes the connection.
			return readStream(resEntity.getContent());
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
