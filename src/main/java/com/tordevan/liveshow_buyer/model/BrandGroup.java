/*
 * Named group of brands. The list starts empty rather than null, and the getter returns that same
 * list, so callers can add brands to it directly unless setSubChildren has replaced it.
 */
package com.tordevan.liveshow_buyer.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌分组信息
 */
public class BrandGroup {
	private String name;
	private List<Brand> subChildren = new ArrayList<Brand>();
	
	public String getName() {
		return name;
	}
	
	public List<Brand> getSubChildren() {
		return subChildren;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setSubChildren(List<Brand> subChildren) {
		this.subChildren = subChildren;
	}
}
