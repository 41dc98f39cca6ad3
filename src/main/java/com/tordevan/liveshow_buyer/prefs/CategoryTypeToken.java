package com.tordevan.liveshow_buyer.prefs;

import com.a.a.g;
import com.tordevan.liveshow_buyer.model.Category;

import java.util.List;
import java.util.Map;

final class CategoryTypeToken extends g<Map<Integer, List<Category>>> {
	CategoryTypeToken() {
	}
}
