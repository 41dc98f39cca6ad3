/*
 * Callbacks an owner implements to hear about picture taps, product deletion by id and product
 * selection.
 */
package com.tordevan.liveshow_buyer.adapter;

import com.tordevan.liveshow_buyer.model.LiveProduct;

import java.util.List;

public interface PicCallback {
	public void onPicClicked(String picBase, List<String> urls, int position);

	public void onProductDelete(int productId);

	public void onProductSelected(LiveProduct product);
}
