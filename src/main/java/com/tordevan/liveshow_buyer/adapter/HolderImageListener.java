/*
 * Image-loading listener tied to one ImageHolder: on success it puts the bitmap into that holder's
 * image view and refreshes the ProductPicAdapter; other events do nothing.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class HolderImageListener implements ImageLoadingListener {

	private final ImageHolder holder;
	final ProductPicAdapter adapter;

	HolderImageListener(ProductPicAdapter productPicAdapter,
			ImageHolder holder) {
		adapter = productPicAdapter;
		this.holder = holder;
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// Targets the ImageView captured at construction rather than the view argument the loader
		// passes in.
		holder.image.setImageBitmap(bitmap);
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
	}

}
