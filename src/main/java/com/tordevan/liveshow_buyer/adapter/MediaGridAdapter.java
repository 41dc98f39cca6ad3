/*
 * Feeds a four-column grid of local image thumbnails, with an optional camera entry in place of
 * the first item. getView reuses a recycled view only when its tag holder matches the position's
 * type, and it rebinds selection state from chooseMap on each call. Listener classes read the
 * adapter's package-level fields and call back into the hosting MediaChooseActivity.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.ui.MediaChooseActivity;
import com.tordevan.liveshow_buyer.util.DeviceUtil;
import com.tordevan.liveshow_buyer.util.ImageUtil;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 图片缩略图列表适配器
 */
public final class MediaGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	// 显示第一项
	private boolean needCamera = true;
	// 允许选择的最大数量
	int maxChoseCount = 12;
	/**
	 * Must be a MediaChooseActivity, because the constructor and the click listeners cast it.
	 */
	Context context;
	// 所有图片的路径
	private List<String> data;
	// 已选择的图片
	LinkedHashMap<String, String> chooseMap;
	private DisplayImageOptions displayOptions;
	private FrameLayout.LayoutParams frameLayoutParams;
	/**
	 * Square size shared by both cell types, computed once in the constructor.
	 */
	AbsListView.LayoutParams itemLayoutParams;
	// 当前选择的文件夹名，""代表"全部"
	private String dir;

	public MediaGridAdapter(Context context, List<String> data) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.data = data;
		chooseMap = ((MediaChooseActivity) context).getImageChooseMap();
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pic_sample)
				.showImageForEmptyUri(R.drawable.pic_sample).showImageOnFail(R.drawable.pic_sample).cacheInMemory(true)
				.cacheOnDisk(false).considerExifParams(true).build();
		// Screen width less three 2dp gaps between four columns, then split evenly; for a 1080px
		// screen where dpToPx(2) gives 6, width is 1062 and each cell is 265px after integer
		// division.
		int width = DeviceUtil.getInstance(context).getScreenSize().x
				- DeviceUtil.getInstance(context).dpToPx(2.0F) * 3;
		itemLayoutParams = new AbsListView.LayoutParams(width / 4, width / 4);
		frameLayoutParams = new FrameLayout.LayoutParams(width / 4, width / 4);
	}

	@Override
	public int getViewTypeCount() {
		// The camera entry and the thumbnail. The grid reads this once, when the adapter is set,
		// and each type must be below it.
		return 2;

	}

	@Override
	public int getItemViewType(int position) {
		// 1 marks the camera entry and 0 marks a thumbnail; the same codes are checked in
		// getView.
		return position == 0 && needCamera ? 1 : 0;
	}

	/**
	 * The count is not increased for the camera entry: when needCamera is true, position 0 shows
	 * the camera instead of data.get(0).
	 */
	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * dir starts null, so setDir must run before any thumbnail is bound; "photos" gives "photos/"
	 * and "" gives "", which lets getView prefix paths directly.
	 */
	public String getDir() {
		return dir.equals("") ? "" : dir + "/";
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final ItemHolder itemHolder;
		final HeaderViewHolder headerHolder;
		int itemViewType = getItemViewType(position);
		// 校检view的类型是否正确(将复用的view强转失败抛出异常)
		if (view != null) {
			Object tag = view.getTag();
			if (tag != null) {
				// -1 covers a tag of any other class; it never equals a valid type, so a new view
				// is built.
				int type = -1;
				if (tag instanceof HeaderViewHolder) {
					type = 1;
				} else if (tag instanceof ItemHolder) {
					type = 0;
				}
				if (type != itemViewType) {
					view = null;
				}
			}
		}
		// 创建一个新视图
		if (view == null) {
			switch (itemViewType) {
			case 1:
				// 拍照入口
				view = inflater.inflate(R.layout.act_media_item_header, null);
				// The holder applies the cell size, because the view was inflated without a
				// parent.
				headerHolder = new HeaderViewHolder(this, view);
				headerHolder.container = ((LinearLayout) view
						.findViewById(R.id.camera_container));
				view.setTag(headerHolder);
				itemHolder = null;
				break;
			case 0:
				view = inflater.inflate(
						R.layout.act_media_item, null);
				itemHolder = new ItemHolder(this, view);
				itemHolder.imageView = (ImageView) view
						.findViewById(R.id.thumb);
				itemHolder.imageView.setLayoutParams(frameLayoutParams);
				itemHolder.container = view.findViewById(R.id.container);
				itemHolder.deleteButton = (ImageButton) view
						.findViewById(R.id.delete_btn);
				view.setTag(itemHolder);
				headerHolder = null;
				break;
			default:
				itemHolder = null;
				headerHolder = null;
				break;
			}
			// 复用view
		} else {
			switch (itemViewType) {
			case 1:
				headerHolder = ((HeaderViewHolder) view.getTag());
				itemHolder = null;
				break;
			case 0:
				itemHolder = ((ItemHolder) view.getTag());
				headerHolder = null;
				break;
			default:
				headerHolder = null;
				itemHolder = null;
				break;
			}
		}
		// 设置数据
		if (itemViewType == 1) {
			headerHolder.container.setOnClickListener(new CaptureClickListener(
					this));
		} else if (itemViewType == 0) {
			String path = data.get(position);
			// This full path, not the bare list entry, is the key that is checked and stored in
			// chooseMap.
			String url = getDir() + path;
			ImageUtil.displayImage("file://" + url, itemHolder.imageView, displayOptions);
			itemHolder.deleteButton.setOnClickListener(new SelectClickListener(
					this, url, itemHolder));
			// Selection is reset on every bind, because a recycled cell may still show another
			// image's selection.
			if (chooseMap.containsKey(url)) {
				itemHolder.container.setVisibility(View.VISIBLE);
				itemHolder.deleteButton.setSelected(true);
			} else {
				itemHolder.container.setVisibility(View.GONE);
				itemHolder.deleteButton.setSelected(false);
			}
			// Tapping the overlay and tapping the image both open the preview at this grid
			// position.
			itemHolder.container.setOnClickListener(new PreviewClickListener(
					this, position));
			itemHolder.imageView.setOnClickListener(new ThumbClickListener(
					this, position));
		}
		return view;
	}

	public void setChooseMap(LinkedHashMap<String, String> mChooseMap) {
		this.chooseMap = mChooseMap;
		notifyDataSetChanged();
	}

	/**
	 * Does not notify the grid, so call notifyDataSetChanged afterwards to redraw.
	 */
	public void setData(List<String> mData) {
		this.data = mData;
	}

	/**
	 * Also does not notify; the new prefix applies only to cells bound later.
	 */
	public void setDir(String dir) {
		this.dir = dir;
	}

	public void setMaxChoseCount(int mMaxChoseCount) {
		this.maxChoseCount = mMaxChoseCount;
	}

	public void setNeedCamera(boolean mNeedCamera) {
		this.needCamera = mNeedCamera;
	}

}
