/*
 * Parses one page of the live product response into LiveProduct objects and passes them to the
 * fragment's setListData. On success or failure it clears the fragment's loading flag and stops
 * the refresh spinner. On success it also advances pageIndex and records totalCount. Each product
 * gets its images, brand, category, live times and one price entry per SKU. It also gets a list of
 * property values grouped from the flat skuPropertyValues array. A parse error anywhere drops the
 * whole page and leaves the list as it was.
 */
package com.tordevan.liveshow_buyer.ui;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.model.Brand;
import com.tordevan.liveshow_buyer.model.Category;
import com.tordevan.liveshow_buyer.model.LiveProduct;
import com.tordevan.liveshow_buyer.model.ProductImage;
import com.tordevan.liveshow_buyer.model.ProductProperty;
import com.tordevan.liveshow_buyer.model.Property;
import com.tordevan.liveshow_buyer.model.PropertyValue;
import com.tordevan.liveshow_buyer.model.SkuPrice;
import com.tordevan.liveshow_buyer.model.ValueOption;
import com.tordevan.liveshow_buyer.net.RequestCallback;

import java.util.ArrayList;
import java.util.List;

final class LivesCallback implements RequestCallback {

	final ProductListFragment fragment;
	/**
	 * The page this request asked for, captured at construction, so later changes to
	 * fragment.pageIndex do not affect it.
	 */
	private final int page;

	LivesCallback(ProductListFragment fragment) {
		this.fragment = fragment;
		page = fragment.pageIndex;
	}

	@Override
	public void onFailure() {
		// Clearing the flag lets scrolling start another load after a failure. pageIndex is left
		// unchanged, so the same page is asked for again.
		fragment.loading = false;
		if (fragment.refreshLayout != null
				&& fragment.refreshLayout.isRefreshing())
			fragment.refreshLayout.setRefreshing(false);
	}

	@Override
	public void onSuccess(JSONObject response) {
		fragment.loading = false;
		// Set to the page after the one asked for, before parsing, so two loads of page 1 (a refresh
		// while another runs) both replace the list. setListData treats the value 2 as "first page
		// just loaded".
		fragment.pageIndex = page + 1;
		if (fragment.refreshLayout != null
				&& fragment.refreshLayout.isRefreshing())
			fragment.refreshLayout.setRefreshing(false);
		try {
			List<LiveProduct> list = new ArrayList<LiveProduct>();
			// One image domain per response, copied into every ProductImage of this page.
			String imgDomain = response.getString("imgPath");
			// onScrollStateChanged compares the adapter's row count against this total to decide
			// whether another page is fetched.
			fragment.totalCount = response.getIntValue("totalCount");
			JSONArray products = response
					.getJSONArray("productList");
			for (int i = 0; i < products.size(); i++) {
				JSONObject json = products
						.getJSONObject(i);
				LiveProduct product = new LiveProduct();
				JSONArray images = json
						.getJSONArray("imgs");
				List<ProductImage> imgs = new ArrayList<ProductImage>();
				for (int j = 0; j < images.size(); j++) {
					JSONObject image = images
							.getJSONObject(j);
					ProductImage img = new ProductImage();
					img.setImgDomain(imgDomain);
					img.setId(image.getIntValue("id"));
					img.setUrl(image.getString("pictureUrl"));
					imgs.add(img);
				}
				product.setImgs(imgs);
				product.setDescription(json.getString("description"));
				product.setProductId(json.getIntValue("productId"));
				JSONObject liveShowProduct = json
						.getJSONObject("liveShowProduct");
				JSONObject brandObj = liveShowProduct
						.getJSONObject("brand");
				product.setBrandName(brandObj.getString("name"));
				long createTime = liveShowProduct
						.getLong("createTime");
				product.setCreateTime(createTime);
				long startTime = liveShowProduct
						.getLong("startTime");
				long endTime = liveShowProduct
						.getLong("endTime");
				// Duration in hours from millisecond timestamps, set only when both are positive.
				// For example, an end 5,400,000 ms after the start gives 5400000 / 1000 / 60 / 60
				// = 1.5.
				if (startTime > 0 && endTime > 0) {
					float timeDiff = (endTime - startTime) / 1000.0f / 60.0f / 60.0f;
					product.setDuration(timeDiff);// 直播时长
				}
				product.setEndLive(liveShowProduct.getBoolean("endLive")
						.booleanValue());
				product.setStartLive(liveShowProduct.getBoolean("startLive")
						.booleanValue());
				product.setEndTimeStr(liveShowProduct.getString("endTimeStr"));
				product.setStartTimeStr(liveShowProduct
						.getString("startTimeStr"));
				product.setMaxPrice(liveShowProduct.getString("maxPriceYuan"));
				product.setMinPrice(liveShowProduct.getString("minPriceYuan"));
				product.setVerify(liveShowProduct.getIntValue("verify"));
				Brand brand = new Brand();
				brand.setBrandId(brandObj.getIntValue("brandId"));
				brand.setName(brandObj.getString("name"));
				brand.setSelect(true);
				product.setBrand(brand);
				Category category = new Category();
				category.setCategoryId(json.getIntValue("categoryId"));
				category.setName(json.getString("categoryName"));
				category.setSelect(true);
				product.setCategory(category);
				JSONArray pvDatas = json
						.getJSONArray("skuPropertyValues");
				JSONArray skuArray = liveShowProduct
						.getJSONArray("liveShowSkuList");
				// Each SKU's price entry collects every property value whose skuId equals its own,
				// scanning all of pvDatas once per SKU. For example, 3 SKUs and 6 values make 18
				// comparisons.
				for (int j = 0; j < skuArray.size(); j++) {
					SkuPrice skuPrice = new SkuPrice();
					JSONObject skuPriceJson = skuArray
							.getJSONObject(j);
					String currency = skuPriceJson.getString("currency");
					String price = skuPriceJson.getString("shopPriceYuan");
					String rate = skuPriceJson.getString("currRate");
					long skuId = skuPriceJson.getLong("skuId");
					for (int k = 0; k < pvDatas.size(); k++) {
						JSONObject pvData = pvDatas
								.getJSONObject(k);
						String pvName = pvData.getString("valueName");
						long sId = pvData.getLong("skuId");
						int valueId = pvData.getIntValue("valueId");
						int propertyId = pvData.getIntValue("propertyId");
						if (skuId == sId) {// 同一个SkuId的valueId和propertyId组合为一个属性值的ID
							PropertyValue pv = new PropertyValue();
							pv.setPropertyId(propertyId);
							pv.setValueId(valueId);
							pv.setValueName(pvName);
							skuPrice.getPvs().add(pv);
						}
					}
					skuPrice.setCurrency(currency);
					skuPrice.setPrice(price);
					skuPrice.setRate(rate);
					skuPrice.setSkuId(skuId);
					product.getCounterPrices().add(skuPrice);
				}
				// Second pass groups the same flat rows by propertyId. The first row of a property
				// creates a ProductProperty, a later row with a new valueId is appended to it, and
				// a repeated valueId (shared by several SKUs) is skipped. For example, rows
				// color/red, color/blue, color/red give one property holding red and blue.
				for (int j = 0; j < pvDatas.size(); j++) {
					JSONObject pvData = pvDatas.getJSONObject(j);
					String pvName = pvData.getString("valueName");
					String propertyName = pvData.getString("propertyName");
					pvData.getLong("skuId").longValue();
					int valueId = pvData.getIntValue("valueId");
					int propertyId = pvData.getIntValue("propertyId");
					// existed means the value is already listed, and added means it was appended
					// to a known property. If neither is set, the property is new.
					boolean added = false;
					boolean existed = false;
					for (int k = 0; k < product.getPvDatas().size(); k++) {
						if (product.getPvDatas().get(k).getProperty()
								.getPropertyId() == propertyId) {
							for (int l = 0; l < product.getPvDatas().get(k)
									.getValue().size(); l++) {
								if (product.getPvDatas().get(k).getValue()
										.get(l).getValueId() == valueId) {
									existed = true;
									break;
								}
							}
							if (!existed) {
								ValueOption value = new ValueOption();
								value.setName(pvName);
								value.setValueId(valueId);
								value.setSelect(true);
								product.getPvDatas().get(k).getValue()
										.add(value);
								added = true;
							}
							// Property ids are unique in pvDatas, so the search stops at the first
							// match whether or not a value was added.
							break;
						}
					}
					if (added == false && existed == false) {
						ProductProperty productProperty = new ProductProperty();
						Property property = new Property();
						property.setName(propertyName);
						property.setPropertyId(propertyId);
						ValueOption value = new ValueOption();
						value.setName(pvName);
						value.setValueId(valueId);
						value.setSelect(true);
						productProperty.setProperty(property);
						productProperty.getValue().add(value);
						product.getPvDatas().add(productProperty);
					}
				}
				list.add(product);
			}
			// setListData reads pageIndex, already advanced above, to choose between replacing and
			// appending.
			fragment.setListData(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
