/*
 * SKU with an id, a float price, a currency and the property values that define it. Unlike
 * SkuPrice, the price here is a float, and this class is neither Serializable nor annotated for
 * Fastjson.
 */
package com.tordevan.liveshow_buyer.model;

import java.util.ArrayList;
import java.util.List;

public final class SkuInfo {
	private long skuId;
	private float price;
	// 币种
	private String currency;
	/**
	 * Starts empty and is returned directly, so callers may add property values to it in place.
	 */
	private List<PropertyValue> pvs = new ArrayList<PropertyValue>();
	
	public final String getCurrency() {
		return currency;
	}
	
	public final float getPrice() {
		return price;
	}
	
	public final List<PropertyValue> getPvs() {
		return pvs;
	}
	
	public final long getSkuId() {
		return skuId;
	}
	
	public final void setCurrency(String currency) {
		this.currency = currency;
	}
	
	public final void setPrice(float price) {
		this.price = price;
	}
	
	public final void setPvs(List<PropertyValue> pvs) {
		this.pvs = pvs;
	}
	
	public final void setSkuId(long skuId) {
		this.skuId = skuId;
	}
}
