/*
 * Category record with an id and a name. Like Brand but without a description, it also has a
 * selection flag that Fastjson skips when writing JSON.
 */
package com.tordevan.liveshow_buyer.model;

import java.io.Serializable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 品类
 */
public class Category implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int categoryId;
	private String name;
	/**
	 * Kept out of serialized JSON, so this flag only reflects selection state held in memory.
	 */
	@JSONField(serialize = false)
	private boolean isSelect;
	
	public int getCategoryId() {
		return categoryId;
	}
	
	public String getName() {
		return name;
	}
	
	public boolean isSelect() {
		return isSelect;
	}
	
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
