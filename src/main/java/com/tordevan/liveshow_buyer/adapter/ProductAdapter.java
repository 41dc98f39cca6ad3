/*
 * Lists image folders, and each row shows the folder's first image, its name, its picture count
 * and a checkmark on the one checked row. getView reuses rows through ProductViewHolder, and
 * setCheck moves the checkmark and redraws.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.model.ImageFolder;
import com.tordevan.liveshow_buyer.util.ImageUtil;

import java.util.List;

/**
 * 图片文件夹列表适配器
 */
public final class ProductAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ImageFolder> folders;
	private Context context;
	private DisplayImageOptions options;
	/**
	 * Starts at 0, so the first folder shows as checked until setCheck is called.
	 */
	private int checkedPosition = 0;

	public ProductAdapter(Context context, List<ImageFolder> folders) {
		inflater = LayoutInflater.from(context);
		this.folders = folders;
		this.context = context;
		options = ImageUtil.createDisplayOptions(R.drawable.pic_sample);
	}

	@Override
	public int getCount() {
		return folders.size();
	}

	@Override
	public ImageFolder getItem(int i) {
		return folders.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ProductViewHolder holder;
		if (view == null) {
			// Inflated against the parent without attaching, so the row layout's own params apply.
			view = inflater.inflate(R.layout.list_item_product, viewGroup, false);
			holder = new ProductViewHolder(this);
			holder.thumbnail = (ImageView) view.findViewById(R.id.image);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.count = (TextView) view.findViewById(R.id.count);
			holder.checkMark = (ImageView) view.findViewById(R.id.checkmark);
			view.setTag(holder);
		} else {
			holder = (ProductViewHolder) view.getTag();
		}

		ImageFolder folder = folders.get(i);
		String uri = "file://" + folder.getFirstImagePath();
		ImageUtil.displayImage(uri, holder.thumbnail, options);
		// Drops the first character of the stored name, so "/Camera" shows as "Camera"; an empty
		// name would throw.
		holder.name.setText(folder.getName().substring(1));
		holder.count.setText(String.format(context.getString(R.string.picture_count), folder.getCount()));
		if (i == checkedPosition) {
			holder.checkMark.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the row layout the same whether the row is checked
			// or not.
			holder.checkMark.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	/**
	 * Any index is accepted; an index outside the list leaves no row checked.
	 */
	public void setCheck(int i) {
		checkedPosition = i;
		notifyDataSetChanged();
	}

}
