/*
 * Caches the text, divider and layout views of one product row, including the picture grid that
 * PicItemClickListener reads to find its ProductPicAdapter; it holds no adapter reference.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.view.View;
import android.widget.TextView;

import com.tordevan.liveshow_buyer.view.FixedGridView;
import com.tordevan.liveshow_buyer.view.ProductSkuLayout;

final class ProductItemHolder {

	TextView durationView;
	TextView createdTimeView;
	TextView endTimeView;
	TextView statusView;
	TextView startTimeView;
	TextView remarkView;
	TextView brandView;
	TextView categoryView;

	FixedGridView picGrid;

	View topDivider;
	ProductSkuLayout skuLayout;

	View moreView;

	TextView priceView;

	View bottomDivider;
}
