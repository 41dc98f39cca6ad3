/*
 * Flat list of brands with the same selection styling as CategoryExpandAdapter's children:
 * selected brands turn red, and only at level 1 do they get the smaller 10dp indent. setData swaps
 * the list reference and refreshes.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.model.Brand;
import com.tordevan.liveshow_buyer.util.DeviceUtil;

import java.util.List;

public final class SubCategoryAdapter extends BaseAdapter {

	private List<Brand> items;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Only compared against 1; any other value gives selected rows the same 20dp indent as
	 * unselected ones.
	 */
	private int level;

	public SubCategoryAdapter(Context context, List<Brand> items, int level) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.level = level;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public List<Brand> getData() {
		return items;
	}

	@Override
	public Brand getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubCategoryHolder holder;
		if (convertView == null) {
			// A null parent on inflate means the row layout's XML layout attributes are not
			// applied.
			convertView = inflater.inflate(R.layout.item_brand_children, null);
			holder = new SubCategoryHolder(this);
			holder.label = (TextView) convertView.findViewById(R.id.tv_brand);
			convertView.setTag(holder);
		} else {
			holder = (SubCategoryHolder) convertView.getTag();
		}
		Brand brand = items.get(position);
		holder.label.setText(brand.getName());

		// Color and padding are set on every path, so recycled rows drop earlier styling; for
		// example, at level 1 a selected row is red at 10dp and an unselected one is black at
		// 20dp, with the other padding sides zeroed.
		if (brand.isSelect()) {
			holder.label.setTextColor(context.getResources().getColor(
					R.color.red));
			if (level == 1) {
				holder.label.setPadding(DeviceUtil.getInstance(context)
						.dpToPx(10.0F), 0, 0, 0);
			} else {
				holder.label.setPadding(DeviceUtil.getInstance(context)
						.dpToPx(20.0F), 0, 0, 0);
			}
		} else {
			holder.label.setTextColor(context.getResources().getColor(
					R.color.black));
			holder.label.setPadding(DeviceUtil.getInstance(context)
					.dpToPx(20.0F), 0, 0, 0);
		}
		holder.label.setText(brand.getName());
		return convertView;
	}

	public void setData(List<Brand> items) {
		this.items = items;
		notifyDataSetChanged();
	}
}
