package com.tordevan.liveshow_buyer.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.util.ImageUtil;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public final class PhotoPagerAdapter extends PagerAdapter {
    Context context;
    private List<String> data;
    private DisplayImageOptions options;
	final PictureViewerActivity activity;

    public PhotoPagerAdapter(PictureViewerActivity activity, Context context, List data) {
		this.activity = activity;
        this.context = context;
        // The caller's list is stored as is, so getData and removeItem work on that same list
        // object.
        this.data = data;
        options = ImageUtil.createDisplayOptions(0);
    }

    /**
     * position must be a valid index or List.remove throws. The ViewPager is told to redraw right
     * after.
     */
    public final void removeItem(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return data.size();
    }

    public final List<String> getData() {
        return data;
    }

    /**
     * Reporting every page as gone makes notifyDataSetChanged rebuild all pages, so after a
     * removal no page keeps showing an image that has shifted to another index.
     */
    @Override
    public final int getItemPosition(Object object) {
        // 每次都刷新
        return POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View layout = LayoutInflater.from(container.getContext()).inflate(R.layout.photo_view_holder, container, false);
        PhotoView photoView = (PhotoView) layout.findViewById(R.id.photo_view);
        ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progress_bar);
        if (activity.previewType == 0) { // 网络加载
            ImageUtil.displayImage(activity.imageDomain + "/" + data.get(position), photoView, options,
                    new PagerPhotoListener(this, progressBar, photoView));
        } else {
            String file = "file://" + activity.folderDir + data.get(position);
            ImageUtil.displayImage(file, photoView, options, new PagerPhotoLoadListener(this, progressBar, photoView));
        }
        container.addView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // The page layout itself is the key object, which is why isViewFromObject compares by
        // identity and destroyItem removes it directly.
        return layout;
    }

    @Override
    public final boolean isViewFromObject(View v, Object obj) {
        return v == obj;
    }
}
