/*
 * Captures the generic type Map<Integer, List<Category>> so AppPrefs can parse its stored category
 * map with typed keys and values.
 */
package com.tordevan.liveshow_buyer.prefs;

import com.alibaba.fastjson.TypeReference;
import com.tordevan.liveshow_buyer.model.Category;

import java.util.List;
import java.util.Map;

final class CategoryTypeToken extends TypeReference<Map<Integer, List<Category>>> {
	CategoryTypeToken() {
	}
}
