/*
 * Handles a tap in a product's picture grid by collecting the grid adapter's picture URLs and
 * reporting them, with the tapped position, to the owning adapter's listener.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.tordevan.liveshow_buyer.model.ProductImage;

import java.util.List;

final class PicItemClickListener implements AdapterView.OnItemClickListener {

	final LiveProductAdapter adapter;
	private final ProductItemHolder holder;

	PicItemClickListener(LiveProductAdapter adapter,
			ProductItemHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The grid's adapter must be a ProductPicAdapter, or the cast throws.
		List<ProductImage> images = ((ProductPicAdapter) holder.picGrid
				.getAdapter()).getUnLoadProductPics();
		// pendingUrls is cleared and refilled on every tap, and that same list object is handed to
		// the listener.
		adapter.pendingUrls.clear();
		for (int i = 0; i < images.size(); i++) {
			adapter.pendingUrls.add(images.get(i)
					.getUrl());
		}
		adapter.listener.onPicClicked(
				images.get(position).getImgDomain(),
				adapter.pendingUrls, position);
	}
}
