/*
 * Brand record holding an id, a name and a description, plus a selection flag that Fastjson leaves
 * out when it writes JSON.
 */
package com.tordevan.liveshow_buyer.model;

import java.io.Serializable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 品牌
 */
public final class Brand implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int brandId;
	private String name;
	private String description;
	/**
	 * This flag is excluded from Fastjson output. Its accessors are isSelect() and setSelect(), so
	 * bean tooling sees a property named select.
	 */
	@JSONField(serialize = false)
	private boolean isSelect;
	
	public final int getBrandId() {
		return brandId;
	}
	
	public final String getDescription() {
		return description;
	}
	
	public final String getName() {
		return name;
	}
	
	public final boolean isSelect() {
		return isSelect;
	}
	
	public final void setBrandId(int brandId) {
		this.brandId = brandId;
	}
	
	public final void setDescription(String description) {
		this.description = description;
	}
	
	public final void setName(String name) {
		this.name = name;
	}
	
	public final void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
