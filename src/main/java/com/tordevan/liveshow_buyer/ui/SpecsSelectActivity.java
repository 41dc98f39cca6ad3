/*
 * Screen for choosing a product's property values for one category. initView reads pvData and
 * categoryId from the intent and requests the category's properties through LiveShowApi, handing
 * SpecsLoadCallback the activity; setPVShow builds one row per property, and setPVNoneShow adds a
 * placeholder instead. Each row appends its input layout, toggle text and SpecsLayout to three
 * parallel lists at the same index. returnSpecs sends a chosen list back as the "specs" extra with
 * RESULT_OK and finishes, and hasChanged records edits through setChanged.
 */
package com.tordevan.liveshow_buyer.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.api.LiveShowApi;
import com.tordevan.liveshow_buyer.model.ProductProperty;
import com.tordevan.liveshow_buyer.model.Property;
import com.tordevan.liveshow_buyer.model.ValueOption;
import com.tordevan.liveshow_buyer.ui.base.BaseActivity;
import com.tordevan.liveshow_buyer.view.ResizeLayout;
import com.tordevan.liveshow_buyer.view.SpecsLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecsSelectActivity extends BaseActivity {

	private LinearLayout specsContainer;
	/**
	 * Properties passed in by the caller; null when the extra is missing.
	 */
	List<ProductProperty> pvData;
	private int categoryId;
	
	/**
	 * Index i of these three lists refers to the row of the i-th property added by setPVShow; they
	 * are only appended to.
	 */
	List<LinearLayout> layoutViews = new ArrayList<LinearLayout>();
	List<TextView> valueViews = new ArrayList<TextView>();
	List<SpecsLayout> specsLayouts = new ArrayList<SpecsLayout>();
	
	boolean hasChanged = false;
	
	// Returns the selected specs to the caller and closes the screen
	static void returnSpecs(SpecsSelectActivity activity, List list) {
		Intent intent = new Intent();
		intent.putExtra("specs", (Serializable) list);
		activity.setResult(RESULT_OK, intent);
		activity.finish();
	}

	static void setChanged(SpecsSelectActivity activity) {
		activity.hasChanged = true;
	}

	@Override
	protected final boolean isHomeAsUpEnabled() {
		return true;
	}

	/**
	 * Builds two identical properties of five named values each; several values share valueId 1,
	 * so only their names tell them apart.
	 */
	private List<ProductProperty> getData() {
		List<ProductProperty> properties = new ArrayList<ProductProperty>();
		ProductProperty property1 = new ProductProperty();
		Property p1 = new Property();
		p1.setPropertyId(1);
		p1.setName("颜色");
		property1.setProperty(p1);
		List<ValueOption> values1 = new ArrayList<ValueOption>();
		ValueOption red1 = new ValueOption();
		red1.setValueId(1);
		red1.setName("红色");
		values1.add(red1);
		
		ValueOption pink1 = new ValueOption();
		pink1.setValueId(1);
		pink1.setName("粉红色");
		values1.add(pink1);
		
		ValueOption purple1 = new ValueOption();
		purple1.setValueId(2);
		purple1.setName("紫色");
		values1.add(purple1);
		
	
		ValueOption magenta1 = new ValueOption();
		magenta1.setValueId(1);
		magenta1.setName("紫红色");
		values1.add(magenta1);
		
		ValueOption roseRed1 = new ValueOption();
		roseRed1.setValueId(4);
		roseRed1.setName("玫瑰红色");
		values1.add(roseRed1);
		
		property1.setValue(values1);
		properties.add(property1);
		
		ProductProperty property2 = new ProductProperty();
		Property p2 = new Property();
		p2.setPropertyId(1);
		p2.setName("颜色");
		property2.setProperty(p2);
		List<ValueOption> values2 = new ArrayList<ValueOption>();
		ValueOption red2 = new ValueOption();
		red2.setValueId(1);
		red2.setName("红色");
		values2.add(red2);
		
		ValueOption pink2 = new ValueOption();
		pink2.setValueId(1);
		pink2.setName("粉红色");
		values2.add(pink2);
		
		ValueOption purple2 = new ValueOption();
		purple2.setValueId(2);
		purple2.setName("紫色");
		values2.add(purple2);
		
	
		ValueOption magenta2 = new ValueOption();
		magenta2.setValueId(1);
		magenta2.setName("紫红色");
		values2.add(magenta2);
		
		ValueOption roseRed2 = new ValueOption();
		roseRed2.setValueId(4);
		roseRed2.setName("玫瑰红色");
		values2.add(roseRed2);
		
		property2.setValue(values2);
		properties.add(property2);
		
		return properties;
	}
	
	private void getIntentValue(){
		Intent intent = this.getIntent();
		// Unchecked cast of the Serializable extra; categoryId defaults to 0 when absent.
		pvData = (List<ProductProperty>) intent.getSerializableExtra("pvData");
		this.categoryId = intent.getIntExtra("categoryId", 0);
	}

	@Override
	protected final void initView() {
		setContentView(R.layout.activity_specs_select);

		getIntentValue();
		ResizeLayout baseLayout = (ResizeLayout) findViewById(R.id.specs_layout);
		specsContainer = (LinearLayout) findViewById(R.id.specs_container);
		baseLayout.setResizeListener(new SpecsFoldListener(this));
		Button finishBtn = (Button) findViewById(R.id.title_right_btn);
		finishBtn.setOnClickListener(new SpecsAddClickListener(this));

		// Loading is asynchronous, so specsContainer stays empty until the response is handled.
		addRequest(new LiveShowApi(this).getPV(categoryId, new SpecsLoadCallback(this)));
	}
	
	/**
	 * Appends rows without clearing specsContainer or the three lists, so a second call adds
	 * duplicate rows and list entries.
	 */
	final void setPVShow(List<ProductProperty> pvs){
		for(int i=0; i<pvs.size(); i++){
			final ProductProperty pv = pvs.get(i);
			LayoutInflater inflater = LayoutInflater.from(this);
			// Inflated with a null parent, so the row's root layout attributes from XML are not
			// applied and addView gives it default parameters.
			View specsView = inflater.inflate(R.layout.layout_specs_item, null);
			TextView wordsText = (TextView) specsView.findViewById(R.id.specs_words);
			SpecsLayout valueLayout = (SpecsLayout) specsView.findViewById(R.id.specs_layout);
			LinearLayout inputLayout = (LinearLayout) specsView.findViewById(R.id.specs_value_input);
			Button addBtn = (Button) specsView.findViewById(R.id.specs_input_cancel);
			TextView inputBtn = (TextView) specsView.findViewById(R.id.specs_input);
			EditText valueInput = (EditText) specsView.findViewById(R.id.specs_input_new);
			
			layoutViews.add(inputLayout);
			valueViews.add(inputBtn);
			specsLayouts.add(valueLayout);
			
			wordsText.setText(pv.getProperty().getName());
			// The hint is the prompt string followed directly by the property name.
			valueInput.setHint(getString(R.string.input_value_hint) + pv.getProperty().getName());
			
			valueLayout.setPVData(pv);
			
			// Each listener is bound to this row's own views, so rows edit independently.
			addBtn.setOnClickListener(new SpecsAddValueClickListener(this, valueInput, valueLayout));
			valueInput.setOnEditorActionListener(new SpecsEditorActionListener(this, valueLayout, valueInput));
			inputBtn.setOnClickListener(new SpecsToggleInputClickListener(this, inputBtn, inputLayout, valueInput));
			
			specsContainer.addView(specsView);
		}
	}
	/**
	 * Adds the placeholder view without clearing rows already in the container.
	 */
	final void setPVNoneShow(){
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.layout_pv_none, null);
		specsContainer.addView(view);
	}

	/**
	 * Merges checkData into originData by name and returns originData itself, changed in place;
	 * each name must be non-null. A known name only copies the select flag; an unknown one is
	 * appended as the same object, so later entries with that name match it. Example: origin [red,
	 * pink] and check [pink selected, blue] leave pink selected and give [red, pink, blue].
	 */
	final List<ValueOption> getNewPVValues(List<ValueOption> originData, List<ValueOption> checkData){
		for(int k=0; k<checkData.size(); k++){
			ValueOption checkVO = checkData.get(k);
			boolean isExist = false;
			for(int i=0; i<originData.size(); i++){
				ValueOption orginVO = originData.get(i);
				if(checkVO.getName().equals(orginVO.getName())){
					//已存在，只做选择状态更新
					orginVO.setSelect(checkVO.isSelect());
					isExist = true;
					break;
				}
			}
			if(!isExist){
				originData.add(checkVO);
			}
		}
		return originData;
	}
}
