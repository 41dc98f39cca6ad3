package com.tordevan.liveshow_buyer.adapter;

import android.view.View;
import android.widget.TextView;

import com.tordevan.liveshow_buyer.view.FixedGridView;
import com.tordevan.liveshow_buyer.view.ProductSkuLayout;

/**
 * Cached views of one product row.
 */
final class ProductItemHolder {

	TextView stockView;
	TextView priceView;
	TextView tagView;
	TextView nameView;
	TextView countView;
	TextView remarkView;
	TextView statusView;
	TextView actionView;

	/**
	 * PicItemClickListener casts this grid's adapter to ProductPicAdapter.
	 */
	FixedGridView picGrid;

	View topDivider;
	ProductSkuLayout skuLayout;

	View moreView;

	TextView timeView;

	View bottomDivider;
}
