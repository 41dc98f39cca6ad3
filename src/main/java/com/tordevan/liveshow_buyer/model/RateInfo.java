/*
 * Exchange rate entry holding circleFlag, currency, name and rate, all as strings. rate is never
 * parsed here, so a malformed value only shows up where some caller converts it.
 */
package com.tordevan.liveshow_buyer.model;

/**
 * 汇率
 */
public class RateInfo {
	private String circleFlag;
	private String currency;
	private String name;
	private String rate;
	
	public String getCircleFlag() {
		return circleFlag;
	}
	
	public String getCurrency() {
		return currency;
	}
	
	public String getName() {
		return name;
	}
	
	public String getRate() {
		return rate;
	}
	
	public void setCircleFlag(String circleFlag) {
		this.circleFlag = circleFlag;
	}
	
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setRate(String rate) {
		this.rate = rate;
	}
}
