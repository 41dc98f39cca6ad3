/*
 * Selectable value of a property, with an id and a name; ProductProperty holds a list of these.
 */
package com.tordevan.liveshow_buyer.model;

import java.io.Serializable;

import com.alibaba.fastjson.annotation.JSONField;

public final class ValueOption implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int valueId;
	private String name;
	/**
	 * Kept out of Fastjson output, so marking an option as chosen does not by itself change what
	 * gets sent. Its accessors are isSelect() and setSelect().
	 */
	@JSONField(serialize = false)
	private boolean isSelect;
	
	public final String getName() {
		return name;
	}
	
	public final int getValueId() {
		return valueId;
	}
	
	public final boolean isSelect() {
		return isSelect;
	}
	
	public final void setName(String name) {
		this.name = name;
	}
	
	public final void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	
	public final void setValueId(int valueId) {
		this.valueId = valueId;
	}
}
