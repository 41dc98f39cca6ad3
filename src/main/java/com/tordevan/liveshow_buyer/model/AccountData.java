/*
 * Serializable bean holding one counter's profile, with plain getters and setters and no checks,
 * so any field may be null until set. The account tab, the detail screen and the verification flow
 * read and write it, and AppPrefs keeps a copy that the tab paints before the server replies.
 */
package com.tordevan.liveshow_buyer.model;

import java.io.Serializable;

/**
 * The counter's profile, the "business" object of liveshow/business. brand and category hold
 * JSON array text of CounterItem.
 */
public class AccountData implements Serializable {
	/**
	 * Fixed so that a serialized copy stays readable after the class is rebuilt, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String headPicUrl;
	/**
	 * The counter name; after a verification submission the account tab shows the name typed on
	 * AuthActivity.
	 */
	private String shoppe;
	private String username;
	private String brief;
	private String brand;
	private String category;
	private String phone;
	private String email;
	private String firstname;
	private String lastname;
	private String country;
	private String area;
	private String address;
	private String wechatOrQQ;

	public String getHeadPicUrl() {
		return headPicUrl;
	}

	public void setHeadPicUrl(String headPicUrl) {
		this.headPicUrl = headPicUrl;
	}

	public String getShoppe() {
		return shoppe;
	}

	public void setShoppe(String shoppe) {
		this.shoppe = shoppe;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getWechatOrQQ() {
		return wechatOrQQ;
	}

	public void setWechatOrQQ(String wechatOrQQ) {
		this.wechatOrQQ = wechatOrQQ;
	}
}
