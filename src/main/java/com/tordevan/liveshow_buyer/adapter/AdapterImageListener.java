/*
 * Image-loading listener that refreshes a ProductPicAdapter once a picture finishes loading;
 * started, failed and cancelled events are ignored, so only a successful load triggers a redraw.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class AdapterImageListener implements ImageLoadingListener {

	final ProductPicAdapter adapter;

	AdapterImageListener(ProductPicAdapter productPicAdapter) {
		this.adapter = productPicAdapter;
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// Asks the adapter to rebuild its visible rows so they can pick up the freshly loaded
		// bitmap.
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
	}
}
