/*
 * Property and value pair used by SKUs, with the Fastjson key names pid, vid and vname.
 * toJSONObject writes the same three keys by hand for org.json, so both serialization paths
 * produce the same key names.
 */
package com.tordevan.liveshow_buyer.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.alibaba.fastjson.annotation.JSONField;

public final class PropertyValue implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@JSONField(name = "pid")
	private int propertyId;
	@JSONField(name = "vid")
	private int valueId;
	@JSONField(name = "vname")
	private String valueName;
	
	public final int getPropertyId() {
		return propertyId;
	}
	
	public final int getValueId() {
		return valueId;
	}
	
	public final String getValueName() {
		return valueName;
	}
	
	public final void setPropertyId(int propertyId) {
		this.propertyId = propertyId;
	}
	
	public final void setValueId(int valueId) {
		this.valueId = valueId;
	}
	
	public final void setValueName(String valueName) {
		this.valueName = valueName;
	}
	
	/**
	 * If valueName is null, org.json removes the vname key and leaves only pid and vid. Keep these
	 * keys in step with the JSONField names above.
	 */
	public final JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("pid", propertyId);
		json.put("vid", valueId);
		json.put("vname", valueName);
		return json;
	}
}
