/*
 * Caches a folder row's four child views so ProductAdapter can refill recycled rows without
 * looking them up again.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.widget.ImageView;
import android.widget.TextView;

// 文件夹列表项的ViewHolder
final class ProductViewHolder {
	final ProductAdapter adapter;

	ProductViewHolder(ProductAdapter productAdapter) {
		this.adapter = productAdapter;
	}

	ImageView thumbnail;
	TextView name;
	TextView count;
	ImageView checkMark;
}
