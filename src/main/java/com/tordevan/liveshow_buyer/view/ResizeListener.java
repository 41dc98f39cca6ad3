package com.tordevan.liveshow_buyer.view;

public interface ResizeListener {
	
	/**
	 * ResizeLayout passes the new height, then the old height.
	 */
	public abstract void onResize(int height, int oldHeight);

}
