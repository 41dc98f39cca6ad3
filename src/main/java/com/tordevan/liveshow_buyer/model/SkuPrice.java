/*
 * Per-SKU price of the kind held in LiveProduct.counterPrices: an id, a currency, the price as a
 * string and the property values that identify the SKU. A rate string is also stored, but Fastjson
 * leaves it out of serialized output.
 */
package com.tordevan.liveshow_buyer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

public final class SkuPrice implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private long skuId;
	private String currency;
	private String price;
	private List<PropertyValue> pvs = new ArrayList<PropertyValue>();
	/**
	 * Nothing here applies rate to price; the two strings are stored independently and only price
	 * is sent.
	 */
	@JSONField(serialize = false)
	private String rate;
	
	public final String getCurrency() {
		return currency;
	}
	
	public final String getPrice() {
		return price;
	}
	
	public final List<PropertyValue> getPvs() {
		return pvs;
	}
	
	public final String getRate() {
		return rate;
	}
	
	public final long getSkuId() {
		return skuId;
	}
	
	public final void setCurrency(String currency) {
		this.currency = currency;
	}
	
	public final void setPrice(String price) {
		this.price = price;
	}
	
	public final void setPvs(List<PropertyValue> pvs) {
		this.pvs = pvs;
	}
	
	public final void setRate(String rate) {
		this.rate = rate;
	}
	
	public final void setSkuId(long skuId) {
		this.skuId = skuId;
	}
}
