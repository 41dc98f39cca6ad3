/*
 * Parses the properties and their values from a server reply into ProductProperty objects, merges
 * in the activity's earlier choices from pvData, and shows the result with setPVShow. An empty
 * list instead marks the activity changed and calls setPVNoneShow.
 */
package com.tordevan.liveshow_buyer.ui;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.model.ProductProperty;
import com.tordevan.liveshow_buyer.model.Property;
import com.tordevan.liveshow_buyer.model.ValueOption;
import com.tordevan.liveshow_buyer.net.RequestCallback;

import java.util.ArrayList;
import java.util.List;

final class SpecsLoadCallback implements RequestCallback {

	final SpecsSelectActivity activity;

	SpecsLoadCallback(SpecsSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(JSONObject json) {
		try {
			// A missing list or property object throws inside the try, and the error is only
			// printed, so nothing is shown.
			JSONArray jsonArray = json.getJSONArray("list");
			List<ProductProperty> lpp = new ArrayList<ProductProperty>();
			
			for (int i = 0; i < jsonArray.size(); i++) {
				ProductProperty productProperty = new ProductProperty();
				JSONObject data = jsonArray.getJSONObject(i);
				Property property = new Property();
				property.setPropertyId(data.getJSONObject("property").getIntValue("propertyId"));
				property.setName(data.getJSONObject("property").getString("name"));
				
				productProperty.setProperty(property);
				
				List<ValueOption> lvo = new ArrayList<ValueOption>();
				JSONArray valueArray = data.getJSONArray("values");
				for (int j = 0; j < valueArray.size(); j++) {
					ValueOption valueOption = new ValueOption();
					JSONObject value = valueArray.getJSONObject(j);
					valueOption.setValueId(value.getIntValue("valueId"));
					valueOption.setName(value.getString("name"));
					lvo.add(valueOption);
				}
				productProperty.setValue(lvo);
				lpp.add(productProperty);
			}
			
			if (lpp.size() > 0) {
				for (int i = 0; i < lpp.size(); i++) {
					ProductProperty pp = lpp.get(i);
					if (activity.pvData != null) {
						for (int j = 0; j < activity.pvData.size(); j++) {
							ProductProperty selectProperty = activity.pvData.get(j);
							// Properties are matched by propertyId; a property appearing twice in
							// pvData is merged once for each match.
							if (pp.getProperty().getPropertyId() == selectProperty.getProperty().getPropertyId()) {
								// A property the server returned without values takes every
								// earlier chosen value; otherwise the two lists are handed to
								// getNewPVValues.
								if (pp.getValue().size() == 0) {
									pp.getValue().addAll(selectProperty.getValue());
								} else {
									activity.getNewPVValues(pp.getValue(), selectProperty.getValue());
								}
							}
						}
					} else {
						// Without earlier choices, merging is skipped for every property.
						break;
					}
				}
				
				activity.setPVShow(lpp);
			} else {
				SpecsSelectActivity.setChanged(activity);
				activity.setPVNoneShow();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure() {
	}

}
