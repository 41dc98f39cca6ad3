/*
 * Shows categories whose selection flags live on the Category objects themselves. It offers single
 * selection by position, bulk selection from counter items, and a merge that updates names or
 * appends new categories. Every change ends with notifyDataSetChanged so the list redraws.
 * getSelectCategories collects the currently flagged items in list order.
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
import com.tordevan.liveshow_buyer.model.CounterItem;

import java.util.ArrayList;
import java.util.List;

public final class SelectableCategoryAdapter extends BaseAdapter {

	private List<Category> items;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Mode 1 marks a selected row with an orange background and black text; any other mode uses
	 * red text on the pop_bg drawable.
	 */
	private int mode = 1;

	public SelectableCategoryAdapter(Context context, List<Category> items,
			int mode) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		this.mode = mode;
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

	public List<Category> getSelectCategories() {
		// Returns a new list on each call, empty when nothing is selected, holding the adapter's
		// own Category objects.
		List<Category> selectCategories = new ArrayList<Category>();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).isSelect()) {
				selectCategories.add(items.get(i));
			}
		}
		return selectCategories;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectableCategoryHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_front_category, null);
			holder = new SelectableCategoryHolder(this);
			holder.label = (TextView) convertView.findViewById(R.id.tv_category_name);
			convertView.setTag(holder);
		} else {
			holder = (SelectableCategoryHolder) convertView.getTag();
		}
		Category category = items.get(position);
		holder.label.setText(category.getName());
		// Every branch sets both text color and background, so a recycled row never keeps an
		// orange background from an earlier item.
		if (category.isSelect()) {
			if (mode == 1) {
				holder.label.setBackgroundColor(context.getResources().getColor(
						R.color.orange));
				holder.label.setTextColor(context.getResources().getColor(
						R.color.black));
			} else {
				holder.label.setTextColor(context.getResources().getColor(
						R.color.red));
				holder.label.setBackgroundResource(R.drawable.pop_bg);
			}

		} else {
			holder.label.setTextColor(context.getResources().getColor(
					R.color.black));
			holder.label.setBackgroundResource(R.drawable.pop_bg);
		}
		return convertView;
	}

	public void setData(List<Category> items) {
		// Merges by categoryId: a match only takes the new name and keeps its select flag, and
		// anything unmatched is appended. For example, held ids 1 and 2 with incoming 2 named B
		// and 3 named C give 1, 2 renamed B, and 3.
		for (int i = 0; i < items.size(); i++) {
			Category category = items.get(i);
			boolean found = false;
			for (int j = 0; j < this.items.size(); j++) {
				if (this.items.get(j).getCategoryId() == category
						.getCategoryId()) {
					this.items.get(j).setName(category.getName());
					found = true;
					break;
				}
			}
			if (!found) {
				this.items.add(category);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * The argument is used as a list position: every flag is cleared, then items.get(position)
	 * is selected; out of range throws IndexOutOfBoundsException.
	 */
	public void setItemSelect(int position) {
		// Clearing runs before the lookup, so an out-of-range position throws with all flags
		// already cleared.
		for (int i = 0; i < items.size(); i++) {
			items.get(i).setSelect(false);
		}
		items.get(position).setSelect(true);
		notifyDataSetChanged();
	}

	public void setItemsSelect(List<CounterItem> categories) {
		// Only sets flags to true; categories already selected stay selected, and ids with no
		// matching category are ignored.
		for (int i = 0; i < items.size(); i++) {
			for (int j = 0; j < categories.size(); j++) {
				if (items.get(i).getCategoryId() == categories.get(j).getId()) {
					items.get(i).setSelect(true);
					break;
				}
			}
		}
		notifyDataSetChanged();
	}
}
