/*
 * Builds the requests for creating, editing and listing live-show products, and the lookups their
 * form needs: brands, categories, currencies, property values and image upload. createLiveShow and
 * updateLiveShow turn each SkuPrice into a SkuInfo with the price scaled by 100. updateLiveShow
 * also sends a list of changed field names, which buildChangedFields computes from the product as
 * loaded and the values now entered.
 */
package com.tordevan.liveshow_buyer.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.model.LiveProduct;
import com.tordevan.liveshow_buyer.model.ProductImage;
import com.tordevan.liveshow_buyer.model.SkuInfo;
import com.tordevan.liveshow_buyer.model.SkuPrice;
import com.tordevan.liveshow_buyer.net.JsonParams;
import com.tordevan.liveshow_buyer.net.RequestCallback;
import com.tordevan.liveshow_buyer.net.RequestManager;
import com.tordevan.liveshow_buyer.net.ResultCallback;
import com.tordevan.liveshow_buyer.net.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

public final class LiveShowApi extends BaseApi {
	
	public LiveShowApi(Context context) {
		super(context);
	}

	/**
	 * Compares the stored product with the edited values and returns the names of the changed
	 * blocks, taken from "pic", "description", "brandId", "categoryId", "pvs" and "price". The
	 * stored pictures, description, brand, category and price list must be non-null. A category
	 * change adds "categoryId" and "pvs" and skips the SKU comparison. Example: with the same
	 * pictures, description and brand, and one SKU whose price goes from "10" to "12" with the
	 * same values, the result is ["price"].
	 */
	private static List<String> buildChangedFields(LiveProduct liveProduct,
			int brandId, int categoryId, String description,
			List<ProductImage> pictures, List<SkuPrice> skuPrices) {
		List<String> fields = new ArrayList<String>();
		List<ProductImage> pics = liveProduct.getImgs();
		String oldDesc = liveProduct.getDescription();
		int oldBrandId = liveProduct.getBrand().getBrandId();
		int oldCategoryId = liveProduct.getCategory().getCategoryId();
		// 检测图片是否发生改变,没有改变不发送
		boolean updatePicture = false;
		List<SkuPrice> counterPrices = liveProduct.getCounterPrices();// 原价格列表
		// Pictures count as changed when the count differs or when any URL differs at the same
		// index, so reordering also marks them.
		if (pics.size() != pictures.size()) {
			updatePicture = true;
		} else {
			for (int i = 0; i < pics.size(); i++) {
				if (!pics.get(i).getUrl().equals(pictures.get(i).getUrl())) {
					updatePicture = true;
				}
			}
		}
		if (updatePicture) {
			fields.add("pic");
		}
		// 检测描述是否发生改变,没有改变不发送
		if (!oldDesc.equals(description)) {
			fields.add("description");
		}
		// 检测品牌是否发生改变,没有改变不发送
		if (oldBrandId != brandId) {
			fields.add("brandId");
		}
		// 检测分类是否发生改变,没有改变不发送
		if (oldCategoryId != categoryId) {
			fields.add("categoryId");
			fields.add("pvs");
		} else {
			boolean updatePvs = false;
			boolean priceChanged = false;
			// A difference in the number of SKUs marks "pvs" without comparing prices.
			if (counterPrices.size() != skuPrices.size()) {
				updatePvs = true;
			} else {
				for (int i = 0; i < skuPrices.size(); i++) {
					// A stored SKU without a price is treated as a property change, not a price
					// change.
					if (TextUtils.isEmpty(counterPrices.get(i).getPrice())) {
						updatePvs = true;
					} else {
						if (!counterPrices.get(i).getPrice()
								.equals(skuPrices.get(i).getPrice())
								|| !counterPrices
										.get(i)
										.getCurrency()
										.equals(skuPrices.get(i)
												.getCurrency())
								) {
							priceChanged = true;
						}
						// A difference in the number of properties marks "pvs" and skips the
						// per-value check, which would otherwise index past the shorter list.
						if (counterPrices.get(i).getPvs().size() != skuPrices
								.get(i).getPvs().size()) {
							updatePvs = true;
							continue;
						}
						for (int j = 0; j < counterPrices.get(i).getPvs()
								.size(); j++) {
							if (counterPrices.get(i).getPvs().get(j)
									.getValueId() != skuPrices.get(i)
									.getPvs().get(j).getValueId()) {
								updatePvs = true;// 属性值有改变
							}
						}
					}
				}
			}
			// Only one of the two is added, and "pvs" takes precedence over "price".
			if (updatePvs) {
				fields.add("pvs");
			} else if (priceChanged) {
				fields.add("price");
			}
		}
		return fields;
	}

	/**
	 * 创建直播秀
	 */
	public Request<?> createLiveShow(int brandId, int categoryId,
			String description, List<ProductImage> pictures,
			List<SkuPrice> skuPrices, RequestCallback callback) {

		JsonParams jsonParams = new JsonParams();
		jsonParams.put("brandId", brandId);// 品牌id
		jsonParams.put("categoryId", categoryId);// 分类id
		jsonParams.put("description", description);// 描述
		jsonParams.put("pic", pictures);
		List<SkuInfo> skuInfos = new ArrayList<SkuInfo>();
		for (int i = 0; i < skuPrices.size(); i++) {
			SkuInfo skuInfo = new SkuInfo();
			SkuPrice skuPrice = skuPrices.get(i);
			// The price string is parsed and multiplied by 100, so "12.5" becomes 1250.0; a null
			// or non-numeric price throws before any request is made.
			skuInfo.setPrice(Float.parseFloat(skuPrice.getPrice()) * 100);
			skuInfo.setCurrency(skuPrice.getCurrency());
			skuInfo.setSkuId(skuPrice.getSkuId());
			skuInfo.setPvs(skuPrice.getPvs());
			skuInfos.add(skuInfo);
		}
		jsonParams.put("liveShowPVPrice", skuInfos);// 自定义属性列表
		// This overload takes 60000 and a message already resolved with getString, unlike the
		// resource-id calls elsewhere.
		return RequestManager
				.getInstance()
				.request(context, 60000, false,
						context.getString(R.string.create_live_show), Request.Method.POST,
						"liveshow/save", jsonParams.toString(), callback);
	}

	/**
	 * 更新直播秀
	 */
	public Request<?> updateLiveShow(LiveProduct liveProduct, int brandId,
			int categoryId, String description, List<ProductImage> pictures,
			List<SkuPrice> skuPrices, RequestCallback callback) {

		JsonParams jsonParams = new JsonParams();
		// Unlike creation, the product id names the record to change.
		jsonParams.put("productId", liveProduct.getProductId());// 商品id
		jsonParams.put("brandId", brandId);// 品牌id
		jsonParams.put("categoryId", categoryId);// 分类id
		jsonParams.put("description", description);// 描述
		jsonParams.put("pic", pictures);

		List<SkuInfo> skuInfos = new ArrayList<SkuInfo>();
		for (int i = 0; i < skuPrices.size(); i++) {
			SkuInfo skuInfo = new SkuInfo();
			SkuPrice skuPrice = skuPrices.get(i);
			skuInfo.setPrice(Float.parseFloat(skuPrice.getPrice()) * 100);
			skuInfo.setCurrency(skuPrice.getCurrency());
			skuInfo.setSkuId(skuPrice.getSkuId());
			skuInfo.setPvs(skuPrice.getPvs());
			skuInfos.add(skuInfo);
		}
		jsonParams.put("liveShowPVPrice", skuInfos);// 自定义属性列表
		// The full values are sent regardless; this list only names which of them differ from
		// liveProduct.
		List<String> liveShowUpdateBlock = buildChangedFields(
				liveProduct, brandId, categoryId, description, pictures,
				skuPrices);
		jsonParams.put("liveShowUpdateBlock", liveShowUpdateBlock);// 更新的字段
		return RequestManager
				.getInstance()
				.request(context, true, R.string.upload_image, Request.Method.POST,
						"liveshow/update", jsonParams.toString(), callback);
	}

	/**
	 * 上传商品图片
	 */
	public void uploadProductPic(String path, ResultCallback callback) {
		// Returns nothing; the upload result arrives only through the ResultCallback.
		RequestManager.getInstance().requestInBackground(context,
				"liveshow/uploadProductPic", path, callback);
	}

	/**
	 * 获取品牌列表
	 */
	public Request<?> getBrands(boolean progress, RequestCallback callback) {
		return RequestManager.getInstance().request(context, progress,
				R.string.get_counter_list, Request.Method.GET,
				"liveshow/listBrand", callback);
	}

	/**
	 * 根据父分类id来获取子分类列表
	 */
	public Request<?> getCategoryList(int parentCategoryId, RequestCallback callback) {
		// The parent id selects which level's children come back, and no progress is shown.
		UrlBuilder builder = new UrlBuilder("liveshow/listCategory");
		builder.addParam("parentId", parentCategoryId);
		String url = builder.getUrl();
		return RequestManager.getInstance().request(context, false,
				R.string.get_category_list, Request.Method.GET, url,
				callback);
	}

	/**
	 * 获取货币列表
	 */
	public Request<?> getListCurrency(boolean progress, RequestCallback callback) {
		return RequestManager.getInstance().request(context, progress,
				R.string.get_currency_list, Request.Method.GET,
				"liveshow/listCurrency", callback);
	}

	/**
	 * 获取属性值
	 */
	public Request<?> getPV(int categoryId, RequestCallback callback) {
		// Property values are fetched for one category at a time.
		UrlBuilder builder = new UrlBuilder("liveshow/listPV");
		builder.addParam("categoryId", categoryId);
		return RequestManager.getInstance().request(context, true,
				R.string.get_specifications, Request.Method.GET,
				builder.getUrl(), callback);
	}

	/**
	 * 获取顶级分类列表
	 */
	public Request<?> getTopCategoryList(boolean progress, RequestCallback callback) {
		return RequestManager.getInstance().request(context, progress,
				R.string.get_category_list, Request.Method.GET,
				"liveshow/listTopCategory", callback);
	}
}
