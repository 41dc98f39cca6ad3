/*
 * Product image reference holding an id, a URL and a domain, plus a loading flag and a local path
 * that Fastjson skips. toJSONObject builds an org.json object from only the id, URL and domain,
 * the three fields not marked serialize=false.
 */
package com.tordevan.liveshow_buyer.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.alibaba.fastjson.annotation.JSONField;

public final class ProductImage implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int id;
	private String url;
	private String imgDomain;
	@JSONField(serialize = false)
	private boolean isLoading;
	@JSONField(serialize = false)
	private String localPath = "";
	
	public ProductImage() {}
	
	/**
	 * This constructor leaves url and imgDomain null. Because org.json's put removes a key whose
	 * value is null, toJSONObject then returns only {"id": id}.
	 */
	public ProductImage(int id) {
		this.id = id;
	}
	
	public ProductImage(int id, String url, String imgDomain) {
		this.id = id;
		this.url = url;
		this.imgDomain = imgDomain;
	}
	
	public final int getId() {
		return id;
	}
	
	public final String getImgDomain() {
		return imgDomain;
	}
	
	public final String getLocalPath() {
		return localPath;
	}
	
	public final String getUrl() {
		return url;
	}
	
	public final boolean isLoading() {
		return isLoading;
	}
	
	public final void setId(int id) {
		this.id = id;
	}
	
	public final void setImgDomain(String imgDomain) {
		this.imgDomain = imgDomain;
	}
	
	public final void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}
	
	public final void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	
	public final void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * Builds a new object on each call. The declared JSONException comes from org.json's put.
	 */
	public final JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("url", url);
		json.put("imgDomain", imgDomain);
		return json;
	}
}
