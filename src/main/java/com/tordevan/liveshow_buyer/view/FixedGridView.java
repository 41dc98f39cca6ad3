/*
 * A GridView whose onMeasure always offers a very large AT_MOST height, so the grid measures to
 * the full height of its content.
 */
package com.tordevan.liveshow_buyer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class FixedGridView extends GridView {

	public FixedGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FixedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedGridView(Context context) {
		super(context);
	}

	// Lets the grid take the full height of its content instead of scrolling.
    @Override 
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
        // Shifting right by 2 keeps the size within the bits a MeasureSpec reserves for size,
        // because the top two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, 
                MeasureSpec.AT_MOST); 
        super.onMeasure(widthMeasureSpec, expandSpec); 
    }
	
}
