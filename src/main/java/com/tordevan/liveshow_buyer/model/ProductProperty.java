/*
 * Pairs one Property with a list of value options for it. The list starts empty and the getter
 * returns it directly, so additions go straight into this object.
 */
package com.tordevan.liveshow_buyer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ProductProperty implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private Property property;
	private List<ValueOption> value = new ArrayList<ValueOption>();
	
	public final Property getProperty() {
		return property;
	}
	
	public final List<ValueOption> getValue() {
		return value;
	}
	
	public final void setProperty(Property property) {
		this.property = property;
	}
	
	public final void setValue(List<ValueOption> value) {
		this.value = value;
	}
}
