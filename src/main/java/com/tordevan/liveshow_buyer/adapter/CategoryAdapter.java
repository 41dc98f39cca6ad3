/*
 * Shows the children of one parent category as a single-line list, marking selected entries with
 * red text and a smaller left indent. The parent id travels with the items: setData replaces both
 * together and then refreshes, and getParentId lets callers tell which parent the list currently
 * shows.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.model.Category;
import com.tordevan.liveshow_buyer.util.DeviceUtil;

import java.util.List;

public final class CategoryAdapter extends BaseAdapter {

	private List<Category> items;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Id passed in with the current items; nothing here reads it except getParentId.
	 */
	private int parentId;

	public CategoryAdapter(Context context, int categoryId,
			List<Category> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		this.parentId = categoryId;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public List<Category> getData() {
		return items;
	}

	@Override
	public Category getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getParentId() {
		return parentId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_front_category, null);
			holder = new CategoryHolder(this);
			holder.label = (TextView) convertView.findViewById(R.id.tv_category_name);
			convertView.setTag(holder);
		} else {
			holder = (CategoryHolder) convertView.getTag();
		}
		Category category = items.get(position);
		holder.label.setText(category.getName());
		// Both branches set color and padding, so a recycled row never keeps the look of the item
		// it showed before; for example, a selected row gets 10dp of left padding and an
		// unselected one 20dp, with top, right and bottom zeroed.
		if (category.isSelect()) {
			holder.label.setTextColor(context.getResources().getColor(
					R.color.red));
			holder.label.setPadding(DeviceUtil.getInstance(context)
					.dpToPx(10.0F), 0, 0, 0);
		} else {
			holder.label.setTextColor(context.getResources().getColor(
					R.color.black));
			holder.label.setPadding(DeviceUtil.getInstance(context)
					.dpToPx(20.0F), 0, 0, 0);
		}
		return convertView;
	}

	public void setData(int categoryId, List<Category> items) {
		this.parentId = categoryId;
		this.items = items;
		notifyDataSetChanged();
	}
}
