/*
 * Shows every value of one ProductProperty as a toggleable chip in a wrapping row layout.
 * setPVData builds the chips once and gives each chip its value's index as its view id; addValue
 * appends a value and a chip with the next index. onClick flips a chip's selection and color and
 * writes the same flag back to the ValueOption found by that id, so ids must stay equal to list
 * positions. Calling addValue, hasSelection or isEqualPVValueName before setPVData fails on the
 * null pvData.
 */
package com.tordevan.liveshow_buyer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.model.ProductProperty;
import com.tordevan.liveshow_buyer.model.ValueOption;

public class SpecsLayout extends ViewGroup implements View.OnClickListener {

	private ProductProperty pvData = null;
	/**
	 * Set by the first setPVData call; later calls replace pvData without rebuilding chips.
	 */
	private boolean initialized = false;
	private Context context;

	public SpecsLayout(Context context) {
		super(context);
		this.context = context;

	}

	public SpecsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	public SpecsLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	private void addValueView(ValueOption va, int position) {
		TextView valueTextView = new TextView(context);
		// The id doubles as the index into pvData's value list, and onClick reads it back.
		valueTextView.setId(position);
		valueTextView.setBackgroundResource(R.drawable.money_profile_bg);
		
		// The chip's starting state mirrors the option's select flag.
		if (va.isSelect()) {
			valueTextView.setSelected(true);
			valueTextView.setTextColor(getResources().getColor(R.color.red));
		} else {
			valueTextView.setSelected(false);
			valueTextView.setTextColor(getResources().getColor(R.color.textcolor));
		}
		valueTextView.setText(va.getName());
		valueTextView.setTextSize(16);
		valueTextView.setGravity(Gravity.CENTER);
		valueTextView.setTag(va);
		valueTextView.setOnClickListener(this);
		this.addView(valueTextView);
	}

	/**
	 * 添加属性值
	 */
	public final void addValue(ValueOption va) {
		// Changes the list held in the caller's ProductProperty.
		pvData.getValue().add(va);
		this.addValueView(va, pvData.getValue().size() - 1);
	}

	public final boolean hasSelection() {
		boolean isSelected = false;
		// Returns true as soon as any value is selected; an empty list returns false.
		for (int i = 0; i < pvData.getValue().size(); ++i) {
			ValueOption va = pvData.getValue().get(i);
			if (va.isSelect()) {
				isSelected = true;
				break;
			}
		}
		return isSelected;
	}

	public ProductProperty getPVData() {
		return pvData;
	}

	public boolean isEqualPVValueName(String pvValueName) {
		boolean found = false;
		for (int i = 0; i < pvData.getValue().size(); ++i) {
			ValueOption vo = pvData.getValue().get(i);
			// Exact, case-sensitive match; a null argument throws.
			if (pvValueName.equals(vo.getName())) {
				found = true;
				break;
			}
		}
		return found;
	}

	@Override
	public void onClick(View v) {

		int position = v.getId();

		// Example: tapping an unselected chip with id 2 turns it red and sets value 2's select
		// flag to true; a second tap reverts both.
		if (v.isSelected()) {
			((TextView) v).setTextColor(getResources().getColor(R.color.textcolor));
			v.setSelected(false);
			ValueOption va = pvData.getValue().get(position);
			va.setSelect(false);
		} else {
			((TextView) v).setTextColor(getResources().getColor(R.color.red));
			v.setSelected(true);
			ValueOption va = pvData.getValue().get(position);
			va.setSelect(true);
		}
	}

	@Override
	protected void onLayout(boolean changed, int p_l, int p_t, int p_r, int p_b) {
		// 对控件进行子布局，调用子控件的layout方法
		int childCount = getChildCount();// 获取子控件的个数

		int lineCount = 1; // 标记行数

		float itemVGap = 10;// 垂直Gap
		float itemHGap = 10;// 水平Gap

		int lCoord = 0; // 控件右边的横坐标
		int tCoord = 0; // 控件底部的纵坐标
		int width = p_r - p_l;// 控件宽度

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			int cw = child.getMeasuredWidth(); // 子控件测量宽度
			int ch = child.getMeasuredHeight(); // 子控件测量高度
			// The compound assignment truncates the float sum to int. With width 300 and 120 px
			// chips, lCoord runs 130, then 260, then 390 > 300, so the third chip wraps and lCoord
			// resets to 120.
			lCoord += cw + itemHGap;

			if (lCoord > width) {
				lineCount += 1;
				lCoord = cw;
			}

			// Row bottom is the row number times (ch + 10); with ch 60, row 1 spans 10..70.
			tCoord = (int) (lineCount * (ch + itemVGap));

			// The first chip is shifted left by the gap, landing at 0..120 in that example.
			if (i == 0) {
				child.layout((int) (lCoord - cw - itemHGap), tCoord - ch,
						(int) (lCoord - itemHGap), tCoord);
			} else {
				child.layout(lCoord - cw, tCoord - ch, lCoord, tCoord);

			}
		}
	}

	@Override
	protected void onMeasure(int p_widthMeasureSpec, int p_heightMeasureSpec) {
		int pl = 0; // paddingLeft;
		int pr = 0; // paddingRight
		int w = MeasureSpec.getSize(p_widthMeasureSpec) - pl - pr;
		int h = 0;
		int rowWidth = 0;
		int itemCount = getChildCount();
		int rowCount = 1;

		float itemVGap = 10;// 控件之间垂直空隙
		float itemHGap = 10;// 控件之间的水平空隙
		for (int i = 0; i < itemCount; i++) {
			TextView view = (TextView) this.getChildAt(i);
			// 本项目需要给textview设置paddingleft和paddingright，否则左右边会裁减text
			view.setPadding(40, 20, 40, 20);
			view.measure(0, 0);
			int width = view.getMeasuredWidth();
			int height = view.getMeasuredHeight();
			rowWidth = (int) (rowWidth + width + itemHGap);
			if (rowWidth > w) {
				rowCount += 1;
				rowWidth = width;
			}
			// Height comes from the row count and the last chip's height; with no chips it is 0.
			h = (int) (rowCount * (height + itemVGap));
		}
		setMeasuredDimension(w, h);
	}
	
	public void setPVData(ProductProperty pvData){
		this.pvData = pvData;
		// Later calls swap pvData without rebuilding chips, and onClick then indexes the new list
		// with the old ids.
		if(!this.initialized){
			for(int j=0;j<pvData.getValue().size();j++){
				ValueOption vo=pvData.getValue().get(j);
				addValueView(vo, j);
			}
			this.initialized=true;
		}
	}

}
