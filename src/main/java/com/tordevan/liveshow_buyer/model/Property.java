/*
 * Property definition with an id and a name. ProductProperty references it as an object, while
 * PropertyValue refers to it by id through its pid key.
 */
package com.tordevan.liveshow_buyer.model;

import java.io.Serializable;

public final class Property implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int propertyId;
	private String name;
	
	public final String getName() {
		return name;
	}
	
	public final int getPropertyId() {
		return propertyId;
	}
	
	public final void setName(String name) {
		this.name = name;
	}
	
	public final void setPropertyId(int propertyId) {
		this.propertyId = propertyId;
	}
}
