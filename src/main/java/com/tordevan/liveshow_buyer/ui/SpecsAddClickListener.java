/*
 * Builds the list of chosen specs when the confirm control is tapped. When hasChanged is false it
 * takes one ProductProperty from each SpecsLayout and returns them only if at least one layout has
 * a selection, otherwise it shows specs_unset. When hasChanged is true it returns a single
 * placeholder spec instead.
 */
package com.tordevan.liveshow_buyer.ui;

import android.view.View;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.model.ProductProperty;
import com.tordevan.liveshow_buyer.model.Property;
import com.tordevan.liveshow_buyer.model.ValueOption;
import com.tordevan.liveshow_buyer.util.ToastUtil;
import com.tordevan.liveshow_buyer.util.UiUtil;
import com.tordevan.liveshow_buyer.view.SpecsLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the spec choices and passes them to SpecsSelectActivity.returnSpecs.
 */
final class SpecsAddClickListener implements View.OnClickListener {

	final SpecsSelectActivity activity;

	SpecsAddClickListener(SpecsSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.hasChanged) {
			if (activity.specsLayouts == null
					|| activity.specsLayouts.size() == 0) {
				ToastUtil.getInstance().showToast(activity,
						R.string.specs_unset);
			} else {
				List<ProductProperty> lpp = new ArrayList<ProductProperty>();
				boolean isAdd = false;

				for (int i = 0; i < activity.specsLayouts.size(); i++) {
					SpecsLayout specsLayout = activity.specsLayouts.get(i);

					// Every layout's data is added, including layouts without a selection; one
					// selected layout is enough for the whole list to be accepted.
					lpp.add(specsLayout.getPVData());

					if (specsLayout.hasSelection())
						isAdd = true;
				}

				if (!isAdd) {
					ToastUtil.getInstance().showToast(activity,
							R.string.specs_unset);
				} else {
					if (lpp.size() > 0) {
						UiUtil.hideKeyboard(activity);

						SpecsSelectActivity.returnSpecs(activity, lpp);
					} else {
						ToastUtil.getInstance().showToast(activity,
								R.string.specs_unset);
					}
				}
			}
		} else {
			// The placeholder is one property with id 0 and an empty name, whose single value,
			// also id 0, is selected and labelled with the specs_others string.
			List<ProductProperty> productPropertys = new ArrayList<ProductProperty>();
			ProductProperty productProperty = new ProductProperty();
			Property property = new Property();
			property.setName("");
			property.setPropertyId(0);
			List<ValueOption> valueOptions = new ArrayList<ValueOption>();
			ValueOption valueOption = new ValueOption();
			valueOption.setName(activity.getString(R.string.specs_others));
			valueOption.setSelect(true);
			valueOption.setValueId(0);
			valueOptions.add(valueOption);
			productProperty.setProperty(property);
			productProperty.setValue(valueOptions);
			productPropertys.add(productProperty);
			SpecsSelectActivity.returnSpecs(activity, productPropertys);
		}
	}

}
