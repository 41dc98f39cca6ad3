/*
 * Plain container for an image row's picture, progress bar and layout, with no adapter reference.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

final class ImageHolder {

	ImageView image;
	ProgressBar progress;
	RelativeLayout container;
}
