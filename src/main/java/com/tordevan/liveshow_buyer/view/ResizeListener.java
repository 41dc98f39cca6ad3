package com.tordevan.liveshow_buyer.view;

public interface ResizeListener {
	
	/**
	 * ResizeLayout passes the new height as w and the old height as h.
	 */
	public abstract void onResize(int w, int h);

}
