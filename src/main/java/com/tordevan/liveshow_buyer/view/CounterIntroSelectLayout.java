/*
 * Flow layout of chips built from CounterItem values. Each chip keeps its CounterItem as its tag,
 * and getItems and removeItem read the items back from those tags in child order. onMeasure
 * measures each chip at natural size and counts wrapped rows using a 5 px gap, and onLayout
 * repeats the same arithmetic to place the chips, so the two passes must change together. A tap
 * removes the chip and then passes its id to the ItemRemoveListener set through
 * setItemClickListener.
 */
package com.tordevan.liveshow_buyer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.model.CounterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one chip per CounterItem from left to right. Each chip carries its item as its tag, and
 * tapping a chip removes it.
 */
public class CounterIntroSelectLayout extends ViewGroup implements
		android.view.View.OnClickListener {
	/**
	 * Kept only to inflate chip views in addItem.
	 */
	private Context context;
	private ItemRemoveListener itemRemoveListener;

	public CounterIntroSelectLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public CounterIntroSelectLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CounterIntroSelectLayout(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Only the first chip with a matching id is removed. Every child must carry a CounterItem tag,
	 * or the cast fails.
	 */
	public final void removeItem(int id) {
		for (int i = 0; i < getChildCount(); ++i) {
			final CounterItem child = (CounterItem) getChildAt(i).getTag();
			if (child.getId() == id) {
				removeViewAt(i);
				break;
			}
		}
	}

	/**
	 * Null items are skipped; an item with a duplicate id still gets its own chip.
	 */
	public final void addItem(CounterItem item) {
		if (item != null) {
			// Inflating with a null root drops the XML root's layout attributes; the size comes
			// from onMeasure instead.
			View chipView = LayoutInflater.from(context).inflate(
					R.layout.huanquan_intro_item, null);
			chipView.setOnClickListener(this);
			TextView textView = (TextView) chipView
					.findViewById(R.id.intro_item_text);
			textView.setText(item.getName());
			chipView.setTag(item);
			addView(chipView);
		}
	}

	/**
	 * A null or empty list adds nothing.
	 */
	public final void addItems(List<CounterItem> items) {
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				addItem(items.get(i));
			}
		} else {
			return;
		}
	}

	public int getCount() {
		return getChildCount();
	}

	/**
	 * Builds a new list each call, so changing the result does not add or remove chips.
	 */
	public List<CounterItem> getItems() {
		List<CounterItem> result = new ArrayList<CounterItem>();
		for (int i = 0; i < getChildCount(); ++i) {
			final CounterItem child = (CounterItem) getChildAt(i).getTag();
			result.add(child);
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		// The view is removed before the listener runs, so getItems called inside the callback no
		// longer includes it.
		removeView(v);
		final CounterItem data = (CounterItem) v.getTag();
		if (itemRemoveListener != null) {
			itemRemoveListener.onItemRemove(data.getId());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int width = r - l;// 控件宽度
		int tmpRight = 0;// 每一个子控件右边距离
		int lineCount = 1;// 行数
		int itemVGap = 5;// 垂直Gap
		int itemHGap = 5;// 水平Gap

		// tmpRight is the current chip's right edge plus a trailing gap. With width 100 and 40 px
		// chips it runs 45, then 90, then 135 > 100, so the third chip starts row 2 and tmpRight
		// is reset to 40.
		for (int i = 0; i < childCount; i++) {
			View view = this.getChildAt(i);
			int childWidth = view.getMeasuredWidth();
			int height = view.getMeasuredHeight();
			tmpRight += childWidth + itemHGap;

			if (tmpRight > width) {
				lineCount += 1;
				tmpRight = childWidth;
			}

			// The row bottom uses the current chip's height, so rows line up only when all chips
			// are the same height.
			int bottom = lineCount * (height + itemVGap);

			// The first chip is shifted left by the gap: tmpRight 45 places it at 0..40, and a
			// second 40 px chip lands at 50..90.
			if (i == 0) {
				view.layout(tmpRight - childWidth - itemHGap, bottom - height,
						tmpRight - itemHGap, bottom);
			} else {
				view.layout(tmpRight - childWidth, bottom - height,  tmpRight, bottom);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int pl = 0; // paddingLeft;
		int pr = 0; // paddingRight
		int w = MeasureSpec.getSize(widthMeasureSpec) - pl - pr;
		int h = 0;
		int rowWidth = 0;
		int rowCount = 1;
		int itemVGap = 5;// 控件之间垂直空隙
		int itemHGap = 5;// 控件之间的水平空隙
		int itemCount = getChildCount();
		for (int i = 0; i < itemCount; i++) {
			View view = this.getChildAt(i);
			// Clears each chip's padding, then measure(0, 0) passes UNSPECIFIED specs so each chip
			// takes its natural size.
			view.setPadding(0, 0, 0, 0);
			view.measure(0, 0);
			int width = view.getMeasuredWidth();
			int height = view.getMeasuredHeight();

			rowWidth += width + itemHGap;
			if (rowWidth > w) {
				rowCount += 1;
				rowWidth = width;
			}
			// Height is the row count times the last chip's height plus gap; with no children it
			// stays 0.
			h = rowCount * (height + itemVGap);
		}
		// The measured width is always the spec size, whatever the spec mode.
		setMeasuredDimension(w, h);
	}

	public void setItemClickListener(ItemRemoveListener itemRemoveListener) {
		this.itemRemoveListener = itemRemoveListener;
	}
}
