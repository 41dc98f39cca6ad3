/*
 * Serves as the matcher for AreaManager lookups: it keeps the object whose "name" equals
 * targetName exactly, compared case-sensitively with compareTo, and exposes it through getResult.
 * One instance is made per scan.
 */
package com.tordevan.liveshow_buyer.util;

import org.json.JSONObject;

final class NameMatcher implements JsonMatcher {
	private String targetName;
	private JSONObject result;
    final AreaManager owner;

    public NameMatcher(AreaManager owner, String targetName) {
        this.owner = owner;
        this.targetName = targetName;
        result = null;
	}

	// Returns 1 to continue searching, 0 to stop (on a match or on an error)
	@Override
	public final int match(JSONObject jsonObject) {
		try {
			String name = jsonObject.getString("name");
			if (name.compareTo(targetName) != 0) {
				return 1;
			}
			result = jsonObject;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public final JSONObject getResult() {
		return result;
	}

}
