/*
 * Describes a directory of images: its path, a display name derived from that path, one image's
 * path and an image count.
 */
package com.tordevan.liveshow_buyer.model;

public final class ImageFolder {
	private String dir;
	private String firstImagePath;
	private String name;
	private int count;
	
	public final int getCount() {
		return count;
	}
	
	public final String getDir() {
		return dir;
	}
	
	public final String getFirstImagePath() {
		return firstImagePath;
	}
	
	public final String getName() {
		return name;
	}
	
	public final void setCount(int count) {
		this.count = count;
	}
	
	public final void setDir(String dir) {
		this.dir = dir;
		// The name is the tail starting at the last '/', with the slash included, so
		// "/sdcard/DCIM" gives "/DCIM". A path with no '/' makes substring(-1) throw, and a null
		// dir throws NullPointerException.
		this.name = dir.substring(dir.lastIndexOf("/"));
	}
	
	public final void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}
}
