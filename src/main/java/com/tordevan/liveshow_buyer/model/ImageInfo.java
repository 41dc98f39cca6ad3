/*
 * Image metadata: type, source, pixel width and height, and an int review status that starts at 0.
 * It also holds a local path and a loading flag, which Fastjson omits from serialized output.
 */
package com.tordevan.liveshow_buyer.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 图片信息
 */
public class ImageInfo {
	private String imgType;
	private String src;
	private int imgWidth;
	private int imgHeight;
	// 图片审核状态
	private int verify = 0;
	
	/**
	 * The local path and loading flag hold working state only. Marking them serialize=false keeps
	 * them out of any JSON built from this object, though their setters still fill them.
	 */
	@JSONField(serialize = false)
	private String localPath;
	@JSONField(serialize = false)
	private boolean loading;
	
	public int getImgHeight() {
		return imgHeight;
	}
	
	public String getImgType() {
		return imgType;
	}
	
	public int getImgWidth() {
		return imgWidth;
	}
	
	public String getLocalPath() {
		return localPath;
	}
	
	public String getSrc() {
		return src;
	}
	
	public int getVerify() {
		return verify;
	}
	
	public boolean isLoading() {
		return loading;
	}
	
	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}
	
	public void setImgType(String imgType) {
		this.imgType = imgType;
	}
	
	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}
	
	public void setLoading(boolean loading) {
		this.loading = loading;
	}
	
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	
	public void setSrc(String src) {
		this.src = src;
	}
	
	public void setVerify(int verify) {
		this.verify = verify;
	}
}
