/*
 * Binds a list of live questions to rows that show the asker's avatar, name, question text,
 * product picture and time. Each image URL joins a base, set through setHeadBase or
 * setProductBase, with the question's relative path. Pictures load through ImageUtil, with rounded
 * options for avatars and plain options for products. Rows are recycled through an AskHolder kept
 * in the view tag.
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
import com.tordevan.liveshow_buyer.model.LiveQuestion;
import com.tordevan.liveshow_buyer.util.DateFormatter;
import com.tordevan.liveshow_buyer.util.ImageUtil;

import java.util.List;

public final class AskAdapter extends BaseAdapter {

	/**
	 * Live list shared with callers: getData returns it and appendData adds into it in place.
	 */
	private List<LiveQuestion> data;
	private LayoutInflater inflater;

	private DisplayImageOptions productOptions;
	private DisplayImageOptions headOptions;

	/**
	 * Base for avatar URLs; only setHeadBase assigns it, and getView reads it on every bind.
	 */
	private String headBase;

	private String productBase;

	public AskAdapter(Context context, List<LiveQuestion> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
		headOptions = ImageUtil
				.createRoundOptions(R.drawable.live_notice_tag_bg_portrait);
		productOptions = ImageUtil
				.createDisplayOptions(R.drawable.default_huo_item);
	}

	/**
	 * Adds to the current list object rather than copying it, so the list given to the constructor
	 * or to setData grows too.
	 */
	public void appendData(List<LiveQuestion> data) {
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	public List<LiveQuestion> getData() {
		return data;
	}

	public String getHeadBase() {
		return headBase;
	}

	@Override
	public LiveQuestion getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public String getProductBase() {
		return productBase;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AskHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the root's layout attributes from the XML are not
			// applied.
			convertView = inflater.inflate(R.layout.item_ask_list, null);
			holder = new AskHolder(this);
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.iv_user);
			holder.tagView = (TextView) convertView
					.findViewById(R.id.tv_user_tag);
			holder.userName = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_time_pro);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_pro_contenet);
			holder.productImage = (ImageView) convertView
					.findViewById(R.id.iv_pro_pic);
			convertView.setTag(holder);
		} else {
			holder = (AskHolder) convertView.getTag();
		}
		LiveQuestion question = data.get(position);
		// For example, a base of img and a path of a.jpg give the URL img/a.jpg.
		ImageUtil.displayImage(headBase + "/" + question.getAskUserHeadUrl(),
				holder.headImage, headOptions);
		holder.userName.setText(question.getAskUserName());
		holder.contentView.setText(question.getAskContent());
		ImageUtil.displayImage(
				productBase + "/" + question.getProductImgUrl(),
				holder.productImage, productOptions);
		holder.timeView.setText(DateFormatter.getRecentMessageDate(question
				.getAskTime()));
		return convertView;
	}

	public void setData(List<LiveQuestion> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public void setHeadBase(String headBase) {
		this.headBase = headBase;
	}

	public void setProductBase(String productBase) {
		this.productBase = productBase;
	}
}
