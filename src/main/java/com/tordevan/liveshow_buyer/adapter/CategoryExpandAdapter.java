/*
 * Drives an expandable list of brand groups, with each header showing the group name and each
 * child a brand. Children are read straight from each group's sub-children list by position. Those
 * positions double as ids, which is why hasStableIds returns false. The level given at
 * construction only changes how a selected child is indented.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.model.Brand;
import com.tordevan.liveshow_buyer.model.BrandGroup;
import com.tordevan.liveshow_buyer.util.DeviceUtil;

import java.util.List;

public final class CategoryExpandAdapter extends BaseExpandableListAdapter {

	private List<BrandGroup> groups;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * Level 1 gives selected children a 10dp indent; any other level leaves them at 20dp, the same
	 * as unselected ones, so there only the red color marks selection.
	 */
	private int level;

	public CategoryExpandAdapter(Context context, List<BrandGroup> groups,
			int level) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.level = level;
	}

	@Override
	public Brand getChild(int groupPosition, int childPosition) {
		// Indexes the group and then the child with no range check, so positions must come from
		// the list view's current counts.
		return groups.get(groupPosition).getSubChildren().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		SubChildHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_brand_children, null);
			holder = new SubChildHolder(this);
			holder.label = (TextView) convertView.findViewById(R.id.tv_brand);
			convertView.setTag(holder);
		} else {
			holder = (SubChildHolder) convertView.getTag();
		}
		Brand brand = groups.get(groupPosition).getSubChildren().get(childPosition);
		// Color and padding are set on every path, so a recycled child view drops the previous
		// brand's styling. For example, with level 2 a selected brand is red at 20dp and an
		// unselected one is black at 20dp.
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

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getSubChildren().size();
	}

	public List<BrandGroup> getData() {
		return groups;
	}

	@Override
	public BrandGroup getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_brand_header, null);
			holder = new GroupHolder(this);
			holder.label = (TextView) convertView
					.findViewById(R.id.tv_brand_name);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.label.setText(groups.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which shift whenever setData swaps the groups, so they are
		// reported as unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void setData(List<BrandGroup> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}
}
