package com.tordevan.liveshow_buyer.adapter;

import android.graphics.Bitmap;

import com.imageloader.listener.a_2;

/**
 * Image callback for a whole picture adapter.
 */
final class AdapterImageListener implements a_2 {

	final ProductPicAdapter adapter;

	AdapterImageListener(ProductPicAdapter productPicAdapter) {
		this.adapter = productPicAdapter;
	}

	@Override
	public final void a() {
	}

	/**
	 * A delivered bitmap only triggers a redraw of every row; the other callbacks do nothing.
	 */
	@Override
	public final void a(Bitmap bitmap) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void b() {
	}

	@Override
	public final void c() {
	}
}
