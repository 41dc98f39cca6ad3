package com.tordevan.liveshow_buyer.util;

import org.json.JSONObject;

/**
 * Returning 0 stops the scan in getAreaJsonDataFromArray; any other value continues it.
 */
interface JsonMatcher {
	int match(JSONObject jsonObject);
}
