/*
 * Stores the app's settings and cached data in one private SharedPreferences file, reached through
 * a lazily created shared instance. Scalar values use typed getters with fixed defaults, while
 * lists and objects are saved as fastjson strings and parsed back on every read. Every write goes
 * through putValue, which commits synchronously.
 */
package com.tordevan.liveshow_buyer.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tordevan.liveshow_buyer.BuyerApp;
import com.tordevan.liveshow_buyer.model.AccountData;
import com.tordevan.liveshow_buyer.model.BrandGroup;
import com.tordevan.liveshow_buyer.model.Category;
import com.tordevan.liveshow_buyer.model.ImageInfo;
import com.tordevan.liveshow_buyer.model.LiveProduct;
import com.tordevan.liveshow_buyer.model.RateInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * App preferences
 * 
 */
public class AppPrefs extends PrefsBase{
	private SharedPreferences prefs = null;
	
	public AppPrefs() {
		prefs = BuyerApp.getAppContext().getSharedPreferences("Tordevan_liveshow_buyer", Context.MODE_PRIVATE);
	}
	
	/**
	 * Only String, Integer, Boolean, Float and Long values are written; any other type, or null,
	 * stores nothing, yet commit still runs.
	 */
	@SuppressLint("CommitPrefEdits")
	private void putValue(String key, Object value) {
		SharedPreferences.Editor _editor = prefs.edit();
		
		if (value instanceof String) {
			_editor.putString(key, (String)value);
		} else if (value instanceof Integer) {
			_editor.putInt(key, (Integer)value);
		} else if (value instanceof Boolean) {
			_editor.putBoolean(key, (Boolean)value);
		} else if (value instanceof Float) {
			_editor.putFloat(key, (Float)value);
		} else if (value instanceof Long) {
			_editor.putLong(key, (Long)value);
		}
		
		_editor.commit();
	}
	
	private static AppPrefs instance = null;
	
	/**
	 * Created on the first call and returned unchanged afterwards.
	 */
	public static AppPrefs getInstance() {
		if (instance == null) {
			synchronized (AppPrefs.class) {
				instance = new AppPrefs();
			}
		}
		
		return instance;
	}

	/** The server's address; the default is the one the app was built with. */
	public String getDomain() {
		return prefs.getString("domain", "http://mall.example/");
	}

	public void setDomain(String value) {
		putValue("domain", value);
	}

	public String getCookie() {
		return prefs.getString("cookie", "");
	}

	public void setCookie(String value) {
		putValue("cookie", value);
	}

	public String getCounterName() {
		return prefs.getString("auth_counter_name", "");
	}

	/**
	 * An unset value gives an empty list; unlike getUnPostProductList, parse errors are not caught
	 * here.
	 */
	public List<ImageInfo> getAuthData() {
		String data = prefs.getString("auth_pictures", "");

		if (TextUtils.isEmpty(data)) {
			return new ArrayList<ImageInfo>();
		}

		List<ImageInfo> images = JSON.parseArray(data, ImageInfo.class);

		return images;
	}

	/**
	 * Returns null when no account has been saved.
	 */
	public AccountData getAccountDetail() {
		String data = prefs.getString("account_detail", "");

		if (TextUtils.isEmpty(data)) {
			return null;
		}

		return JSON.parseObject(data, AccountData.class);
	}

	public final void saveAccountDetail(AccountData detail) {
		putValue("account_detail", JSON.toJSONString(detail));
	}
	
	public void setIsLoginSuccess(boolean value) {
		putValue("is_login_success", value);
	}
	
	public boolean isLoginSuccess() {
		return prefs.getBoolean("is_login_success", false);
	}

	public int getUserId() {
		// -1 means no user id has been stored.
		return prefs.getInt("userId", -1);
	}

	public void setUserId(int userId) {
		putValue("userId", userId);
	}

	public String getUserName() {
		return prefs.getString("userName", "");
	}

	public void setUserName(String name) {
		putValue("userName", name);
	}

	/**
	 * Both an unset value and unparsable JSON give an empty list, so callers always get a non-null
	 * list.
	 */
	public List<LiveProduct> getUnPostProductList() {
		String data = prefs.getString("product_unpost_list", "");

		if (TextUtils.isEmpty(data)) {
			return new ArrayList<LiveProduct>();
		}

		try {
			List<LiveProduct> products = JSON.parseArray(data, LiveProduct.class);

			return products;
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<LiveProduct>();
		}
	}

	/**
	 * Matches on productId and checks every entry; a match only has its upload flag copied, other
	 * fields stay unchanged. With no match the product goes to the front, e.g. stored [A(1), B(2)]
	 * plus C(3) becomes [C, A, B]. The whole list is rewritten each time.
	 */
	public final void upsertUnPostProduct(LiveProduct product) {
		boolean bFind = false;
		List<LiveProduct> products = getUnPostProductList();
		for (int i = 0; i < products.size(); ++i) {
			if (products.get(i).getProductId() == product.getProductId()) {
				products.get(i).setUpload(product.isUpload());
				bFind = true;
			}
		}
		
		if (!bFind) {
			products.add(0, product);
		}
		
		putValue("product_unpost_list", JSON.toJSONString(products));
	}

	/**
	 * Only the first entry with a matching productId is removed; if none matches the same list is
	 * written back unchanged.
	 */
	public final void removeUnPostProduct(LiveProduct product) {
		List<LiveProduct> products = getUnPostProductList();

		for (int i=0; i<products.size(); ++i) {
			if (products.get(i).getProductId() == product.getProductId()) {
				products.remove(i);
				break;
			}
		}

		putValue("product_unpost_list", JSON.toJSONString(products));
	}

	/**
	 * Returns null, not an empty list, when no brand data is stored, so callers must check for
	 * null.
	 */
	public List<BrandGroup> getBrandData() {
		String data = prefs.getString("brand_data", "");

		if (TextUtils.isEmpty(data)) {
			return null;
		}

		List<BrandGroup> brands = JSON.parseArray(data, BrandGroup.class);

		return brands;
	}

	public final void setBrandData(List<BrandGroup> data) {
		putValue("brand_data", JSON.toJSONString(data));
	}

	/**
	 * CategoryTypeToken supplies the generic type so keys come back as Integer and values as
	 * Category lists; an unset value gives an empty map.
	 */
	public HashMap<Integer, List<Category>> getCategoryData() {
		String data = prefs.getString("category_data", "");

		if (TextUtils.isEmpty(data)) {
			return new HashMap<Integer, List<Category>>();
		}

		HashMap<Integer, List<Category>> categories = (HashMap<Integer, List<Category>>) JSON.parseObject(data, new CategoryTypeToken());

		return categories;
	}

	public final void setCategoryData(HashMap<Integer, List<Category>> categories) {
		putValue("category_data", JSON.toJSONString(categories));
	}

	/**
	 * Like getBrandData, null when nothing is stored.
	 */
	public List<Category> getCategoryTopData() {
		String data = prefs.getString("category_top_data", "");

		if (TextUtils.isEmpty(data)) {
			return null;
		}

		List<Category> categories = JSON.parseArray(data, Category.class);

		return categories;
	}

	public final void setCategoryTopData(List<Category> categories) {
		putValue("category_top_data", JSON.toJSONString(categories));
	}

	public List<LiveProduct> getProductList() {
		String data = prefs.getString("product_list", "");

		if (TextUtils.isEmpty(data)) {
			return new ArrayList<LiveProduct>();
		}

		List<LiveProduct> products = JSON.parseArray(data, LiveProduct.class);

		return products;
	}

	public final void setProductList(List<LiveProduct> products) {
		putValue("product_list", JSON.toJSONString(products));
	}

	public List<RateInfo> getCurrencyList() {
		String data = prefs.getString("currency_list", "");

		if (TextUtils.isEmpty(data)) {
			return new ArrayList<RateInfo>();
		}

		List<RateInfo> currencies = JSON.parseArray(data, RateInfo.class);

		return currencies;
	}

	public final void setCurrencyList(List<RateInfo> currencies) {
		putValue("currency_list", JSON.toJSONString(currencies));
	}

	public final void setUserCountryCurrency(String currency) {
		putValue("user_country_currency", currency);
	}

	public String getUserCountryCurrency() {
		// Defaults to "CNY" until a currency has been saved.
		return prefs.getString("user_country_currency", "CNY");
	}

	public String getPassword() {
		return prefs.getString("password", "");
	}

	public void setPassword(String password) {
		putValue("password", password);
	}

	public boolean isRememberPwd() {
		// Defaults to true, so passwords are remembered unless turned off.
		return prefs.getBoolean("remember_pwd", true);
	}

	public void setRememberPwd(boolean remember) {
		putValue("remember_pwd", remember);
	}

	/**
	 * Never returns null: gives an empty string when no account is stored or its picture URL is
	 * empty.
	 */
	public String getHeadPic() {
		AccountData account = getAccountDetail();

		return account != null ? (TextUtils.isEmpty(account.getHeadPicUrl()) ? "" : account.getHeadPicUrl()) : "";
	}
}
