/*
 * Does the same steps as PagerPhotoListener, for pages PhotoPagerAdapter loads from a local file:
 * it shows the spinner while loading, hides it on every outcome, puts a loaded bitmap into the
 * page's PhotoView, and toasts through the adapter's context on failure.
 */
package com.tordevan.liveshow_buyer.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.util.ToastUtil;

import uk.co.senab.photoview.PhotoView;

final class PagerPhotoLoadListener implements ImageLoadingListener {
	final PhotoPagerAdapter adapter;
	private final ProgressBar progressBar;
	private final PhotoView photoView;

    PagerPhotoLoadListener(PhotoPagerAdapter adapter, ProgressBar progressBar, PhotoView photoView) {
		this.adapter = adapter;
		this.progressBar = progressBar;
		this.photoView = photoView;
	}

	@Override
    public final void onLoadingStarted(String imageUri, View view) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
        photoView.setImageBitmap(loadedImage);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        progressBar.setVisibility(View.GONE);
        ToastUtil.getInstance().showToast(adapter.context, R.string.picture_load_failed);
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        progressBar.setVisibility(View.GONE);
    }
}
