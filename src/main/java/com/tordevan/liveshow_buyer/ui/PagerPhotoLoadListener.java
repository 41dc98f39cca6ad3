package com.tordevan.liveshow_buyer.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.imageloader.listener.a_2;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.util.ToastUtil;

import uk.co.senab.photoview.PhotoView;

/**
 * This works like PagerPhotoListener. The adapter uses this one for local files and
 * PagerPhotoListener for network images.
 */
final class PagerPhotoLoadListener implements a_2 {
	final PhotoPagerAdapter adapter;
	private final ProgressBar progressBar;
	private final PhotoView photoView;

    PagerPhotoLoadListener(PhotoPagerAdapter adapter, ProgressBar progressBar, PhotoView photoView) {
		this.adapter = adapter;
		this.progressBar = progressBar;
		this.photoView = photoView;
	}

	@Override
    public final void a() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The progress bar hides and the bitmap goes straight to this page's PhotoView.
     */
    @Override
    public final void a(Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
        photoView.setImageBitmap(loadedImage);
    }

    @Override
    public final void b() {
        progressBar.setVisibility(View.GONE);
        ToastUtil.getInstance().showToast(adapter.context, R.string.picture_load_failed);
    }

    @Override
    public final void c() {
        progressBar.setVisibility(View.GONE);
    }
}
