package com.tordevan.liveshow_buyer.adapter;

import android.graphics.Bitmap;

import com.imageloader.listener.a_2;

/**
 * Image callback tied to one picture cell's holder.
 */
final class HolderImageListener implements a_2 {

	private final ImageHolder holder;
	final ProductPicAdapter adapter;

	HolderImageListener(ProductPicAdapter productPicAdapter,
			ImageHolder holder) {
		adapter = productPicAdapter;
		this.holder = holder;
	}

	@Override
	public final void a() {
	}

	/**
	 * Puts the bitmap straight into the holder's view, then redraws all rows of the adapter.
	 */
	@Override
	public final void a(Bitmap bitmap) {
		holder.image.setImageBitmap(bitmap);
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void b() {
	}

	@Override
	public final void c() {
	}

}
