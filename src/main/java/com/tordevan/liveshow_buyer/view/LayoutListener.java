/*
 * Declares no methods; ResizeLayout only stores an instance of it.
 */
package com.tordevan.liveshow_buyer.view;

public interface LayoutListener {
	
}
