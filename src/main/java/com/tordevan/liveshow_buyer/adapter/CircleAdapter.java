/*
 * Lists rate entries as an icon plus a name, loading each icon from the entry's circle flag
 * through ImageUtil with a default background image shown while loading. Rows are recycled through
 * a CircleHolder stored in the view tag.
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
import com.tordevan.liveshow_buyer.model.RateInfo;
import com.tordevan.liveshow_buyer.util.ImageUtil;

import java.util.List;

public final class CircleAdapter extends BaseAdapter {

	private List<RateInfo> items;
	private LayoutInflater inflater;
	/**
	 * Built once in the constructor and shared by all rows.
	 */
	private DisplayImageOptions options;

	public CircleAdapter(Context context, List<RateInfo> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		options = ImageUtil
				.createDisplayOptions(R.drawable.default_circle_bg);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public List<RateInfo> getData() {
		return items;
	}

	@Override
	public RateInfo getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircleHolder holder;
		if (convertView == null) {
			// Passing the parent with attachToRoot false keeps the row's XML layout attributes
			// without adding the view to the parent, which the list does itself.
			convertView = inflater.inflate(R.layout.item_circle_category, parent,
					false);
			holder = new CircleHolder(this);
			holder.image = (ImageView) convertView
					.findViewById(R.id.iv_circle_icon);
			holder.label = (TextView) convertView
					.findViewById(R.id.tv_circle_name);
			convertView.setTag(holder);
		} else {
			holder = (CircleHolder) convertView.getTag();
		}
		RateInfo circle = items.get(position);
		// The circle flag value is used directly as the image URI, with no base prefix.
		ImageUtil.displayImage(circle.getCircleFlag(), holder.image,
				options);
		holder.label.setText(circle.getName());
		return convertView;
	}

	public void setData(List<RateInfo> items) {
		this.items = items;
	}
}
