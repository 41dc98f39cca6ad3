/*
 * Product record for a listing: id, description, brand and category, a price range held as
 * strings, start and end times as strings with separate live flags, a review status, and lists of
 * images, property selections and per-SKU prices. Java serialization of a whole product works
 * because Brand, Category, ProductImage, ProductProperty and SkuPrice are all Serializable too.
 * The three lists start empty, so a new product can be filled by adding to what the getters
 * return. The setters replace the lists outright.
 */
package com.tordevan.liveshow_buyer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveProduct implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int productId;
	private String description;
	private String brandName;
	/**
	 * brandName is stored apart from brand.getName(), and nothing here keeps the two in step.
	 */
	private Brand brand;
	private Category category;
	private float duration;
	private long createTime;
	
	/**
	 * Prices are kept as text, as SkuPrice.price is. Any numeric handling is left to the code that
	 * reads them.
	 */
	private String minPrice;
	private String maxPrice;
	
	/**
	 * Times are formatted strings. startLive and endLive are independent flags and are not derived
	 * from these strings here.
	 */
	private String startTimeStr;
	private String endTimeStr;
	private boolean startLive;
	private boolean endLive;
	
	/**
	 * Raw int review status; ImageInfo carries a field of the same name.
	 */
	private int verify;
	/**
	 * The getters return these list instances themselves, so edits made through them change the
	 * product. If a setter is given null, the matching getter then returns null.
	 */
	private List<ProductImage> imgs = new ArrayList<ProductImage>();
	private List<ProductProperty> pvDatas = new ArrayList<ProductProperty>();
	private List<SkuPrice> counterPrices = new ArrayList<SkuPrice>();
	
	/**
	 * Unlike the selection flags on Brand and Category, these fields are not marked
	 * serialize=false, so Fastjson output of a product includes them.
	 */
	private boolean isUpload = false;
	private String imgPath;
	
	public Brand getBrand() {
		return brand;
	}
	
	public String getBrandName() {
		return brandName;
	}
	
	public Category getCategory() {
		return category;
	}
	
	public List<SkuPrice> getCounterPrices() {
		return counterPrices;
	}
	
	public long getCreateTime() {
		return createTime;
	}
	
	public String getDescription() {
		return description;
	}
	
	public float getDuration() {
		return duration;
	}
	
	public String getEndTimeStr() {
		return endTimeStr;
	}
	
	public String getImgPath() {
		return imgPath;
	}
	
	public List<ProductImage> getImgs() {
		return imgs;
	}
	
	public String getMaxPrice() {
		return maxPrice;
	}
	
	public String getMinPrice() {
		return minPrice;
	}
	
	public int getProductId() {
		return productId;
	}
	
	public List<ProductProperty> getPvDatas() {
		return pvDatas;
	}
	
	public String getStartTimeStr() {
		return startTimeStr;
	}
	
	public int getVerify() {
		return verify;
	}
	
	public boolean isEndLive() {
		return endLive;
	}
	
	public boolean isStartLive() {
		return startLive;
	}
	
	public boolean isUpload() {
		return isUpload;
	}
	
	public void setBrand(Brand brand) {
		this.brand = brand;
	}
	
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	
	public void setCategory(Category category) {
		this.category = category;
	}
	
	public void setCounterPrices(List<SkuPrice> counterPrices) {
		this.counterPrices = counterPrices;
	}
	
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setDuration(float duration) {
		this.duration = duration;
	}
	
	public void setEndLive(boolean endLive) {
		this.endLive = endLive;
	}
	
	public void setEndTimeStr(String endTimeStr) {
		this.endTimeStr = endTimeStr;
	}
	
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	
	public void setImgs(List<ProductImage> imgs) {
		this.imgs = imgs;
	}
	
	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}
	
	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}
	
	public void setProductId(int productId) {
		this.productId = productId;
	}
	
	public void setPvDatas(List<ProductProperty> pvDatas) {
		this.pvDatas = pvDatas;
	}
	
	public void setStartLive(boolean startLive) {
		this.startLive = startLive;
	}
	
	public void setStartTimeStr(String startTimeStr) {
		this.startTimeStr = startTimeStr;
	}
	
	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}
	
	public void setVerify(int verify) {
		this.verify = verify;
	}
}
