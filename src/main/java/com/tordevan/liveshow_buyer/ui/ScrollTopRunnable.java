/*
 * Returns the image grid to its first item by resetting the scroll offset and selecting position
 * 0.
 */
package com.tordevan.liveshow_buyer.ui;

final class ScrollTopRunnable implements Runnable {

	final MediaChooseActivity activity;

	ScrollTopRunnable(MediaChooseActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.imageGrid.scrollTo(0, 0);
		activity.imageGrid.setSelection(0);
	}
}
