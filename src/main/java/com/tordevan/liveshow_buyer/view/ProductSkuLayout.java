/*
 * Lays out product properties as rows of TextViews. setSkuShow rebuilds the children: for each
 * property, a label tagged "property" followed by one view tagged "value" per option. onMeasure
 * and onLayout apply the same wrapping rules. Each label after the first forces a new row at x =
 * 0, and a value that overflows continues on a row indented by the first child's width, so it
 * lines up after a label. firstChildWidth is shared between both passes, and every child must be a
 * TextView with a String tag.
 */
package com.tordevan.liveshow_buyer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.model.ProductProperty;
import com.tordevan.liveshow_buyer.model.ValueOption;

import java.util.ArrayList;
import java.util.List;

public class ProductSkuLayout extends ViewGroup{

	private List<TextView> propertyViews = new ArrayList<TextView>();
	private List<TextView> valueViews = new ArrayList<TextView>();
	private Context context;
	
	public ProductSkuLayout(Context context,AttributeSet attrs){
		super(context, attrs);
		this.context=context;
	}
	
	public ProductSkuLayout(Context context,AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.context=context;
	}
	
	public ProductSkuLayout(Context context){
		super(context);
		this.context=context;
	}
	


	/**
	 * Measured width of child 0, written in both passes and used as the indent for wrapped value
	 * rows.
	 */
	int firstChildWidth = 0;
	@Override
	protected void onLayout(boolean p_changed, int p_l, int p_t, int p_r, int p_b) {
		//对控件进行子布局，调用子控件的layout方法
		int     count = getChildCount();//获取子控件的个数
        int     row = 1;                //标记行数
        int     lCoord = 0;             //控件右边的横坐标
        int     tCoord = 0;             //控件底部的纵坐标
        int     width = p_r - p_l;//控件宽度
        
        for (int i = 0; i < count; i++) {
            View    view = getChildAt(i);
            int        cw = view.getMeasuredWidth();    //子控件测量宽度
            int        ch = view.getMeasuredHeight();   //子控件测量高度
            
            if (i == 0) {
            	firstChildWidth = cw;
            }
            
            // lCoord becomes this child's right edge before the wrap check.
            lCoord += cw;
            
            //排版——决定是否换行
            //先检测条件是否符合（逐个测量子控件的宽高，累加求得当前行已有的子控件的总宽度，下一个子控件加入后宽度的判定）
            //如果判断结果为真，先排一行，对本条件进行复位（横坐标复位 + 控件总坐标多增加一个控件高度）
            if(i>0&&view.getTag().equals("property")){
            	// A new label restarts at the left edge, so its right edge is its own width.
            	row++;
                lCoord = cw; 
            }else if (lCoord > width) {
            	lCoord = firstChildWidth + cw;
                row++;
            } 
            
            // The row bottom uses this child's height, e.g. ch 40 on row 2 spans 40..80; rows
            // align only when heights are equal.
            tCoord = row*(ch);
            
            //应该对子控件进行布局
            view.layout(lCoord-cw, tCoord-ch, lCoord, tCoord);
        }
		
	}

	@Override
	protected void onMeasure(int p_widthMeasureSpec, int p_heightMeasureSpec) {

		int w = 0;
		int h = 0;
		int widthSize = MeasureSpec.getSize(p_widthMeasureSpec);
		
		int        count = getChildCount();//获取子控件的个数
		int        lCoord = 0;             //控件右边的横坐标
	    int        row = 1;                //标记行数
		
		for (int i = 0; i < count; i++) {
			// The cast fails for any child that is not a TextView.
			TextView    view = (TextView)getChildAt(i);
			
			
			// UNSPECIFIED specs give each child its natural size.
			view.measure(0, 0); 
		      
			int cw = view.getMeasuredWidth();//视图实际绘制时的宽度
	        int        ch = view.getMeasuredHeight();//视图实际绘制时的高度
	        if (i == 0) {
	        	firstChildWidth = cw;
	        }
	        // The candidate right edge is committed only when it fits, which matches the running
	        // total onLayout keeps.
	        int newWidth = lCoord + cw;
			// A child with no tag would make this call throw; setSkuShow always sets one.
			if(i>0&&view.getTag().equals("property")){
				row++;
				lCoord = cw;
			}else if (newWidth > widthSize) {
				lCoord = firstChildWidth + cw;
				row++;
	        } else {
	        	lCoord = newWidth;
	        }
			
			// Height is the row count times the last child's height; with no children it stays 0.
			h = row*(ch);
		    
		}
		
		w = widthSize;
		
		setMeasuredDimension(w, h);
	}
	
	/**
	 * 设置商品属性控件和属性值 控件布局
	 * @param pvLayout 商品详情的属性、属性值 控件
	 * @param pvDatas 属性和属性值列表
	 */
	public void setSkuShow(ProductSkuLayout pvLayout,List<ProductProperty> pvDatas) {
		// A null or empty list simply clears the layout.
		if(pvDatas == null || pvDatas.size() == 0) {
			 removeAllViews();
			 return;
		}
		//删除所有子控件
		removeAllViews();

	     
		for(int j=0;j<pvDatas.size();j++){
			ProductProperty pv = pvDatas.get(j);
			// A property with no name or no values gets no label at all.
			if(pv.getProperty()==null || TextUtils.isEmpty(pv.getProperty().getName()) || pv.getValue()==null || pv.getValue().size()==0){
				continue;
			}
			
			//属性
			TextView propertyTextView = new TextView(context);
			propertyTextView.setTextColor(getResources().getColor(R.color.namecolor));
			propertyTextView.setTextSize(16);
			// The label is the name followed by a full-width colon.
			propertyTextView.setText(pv.getProperty().getName()+"：");
			
			propertyTextView.setTag("property");
			propertyTextView.setGravity(Gravity.LEFT);
			this.addView(propertyTextView);
			propertyViews.add(propertyTextView);
							
			for(int k=0;k<pv.getValue().size();k++){
				ValueOption value = pv.getValue().get(k);
				TextView valueTextView = new TextView(context);
				valueTextView.setTextSize(16);
				valueTextView.setTextColor(getResources().getColor(R.color.textcolor));
				valueTextView.setText(value.getName());
				
				valueTextView.setTag("value");
				// This right padding is the only space between values, since layout adds no gap.
				valueTextView.setPadding(0, 0, 20, 0);
				valueTextView.setGravity(Gravity.LEFT);
				this.addView(valueTextView);	
				valueViews.add(valueTextView);
			}
		
		}
		
		
	
	}
}
