/*
 * Shows each Area's name as one text row; the list is fixed at construction, since no method here
 * replaces or adds items.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.util.Area;

import java.util.List;

public final class TextItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<Area> items;

	public TextItemAdapter(Context context, List<Area> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Area getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextItemHolder holder;
		if (convertView == null) {
			// The holder has no adapter back-reference and is kept in the view tag, so recycled
			// rows reuse the label lookup.
			holder = new TextItemHolder();
			convertView = inflater.inflate(R.layout.item_text, null);
			holder.label = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (TextItemHolder) convertView.getTag();
		}
		// Only the name is bound, so recycling needs nothing else reset.
		holder.label.setText(items.get(position).getName());
		return convertView;
	}
}
