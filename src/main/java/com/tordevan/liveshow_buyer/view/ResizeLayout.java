/*
 * Reports height changes to a ResizeListener from onSizeChanged, passing the new height and then
 * the old one. Layout and measuring are left to LinearLayout unchanged.
 */
package com.tordevan.liveshow_buyer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLayout extends LinearLayout {
	
	private ResizeListener resizeListener = null;
	private LayoutListener layoutListener = null;
	public ResizeLayout(Context context) {
		super(context);
	}

	
	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		layoutListener = null;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override 
	protected void onSizeChanged(int w, int h, int oldw, int oldh) { 
	
	// onSizeChanged also fires on width-only changes, where h equals oldh, and on the first
	// sizing, where oldh is 0. The listener runs before super.
	if (resizeListener != null) { 

	resizeListener.onResize(h, oldh); //h为size修改后的高度值，oldh为原来的高度值 
	
	} 
	super.onSizeChanged(w, h, oldw, oldh); 
	
	} 
	
	public void setOnLayoutListener(LayoutListener l){
		this.layoutListener = l;
	}
	
	public void setResizeListener(ResizeListener l) { 
		
		this.resizeListener = l; 
	
	}

}
