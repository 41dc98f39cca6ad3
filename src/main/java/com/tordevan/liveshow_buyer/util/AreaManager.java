/*
 * Loads a JSON area tree and answers lookups over it. loadData prefers the copy AreaJson.txt in
 * the cache directory and falls back to the bundled asset of the same name, then parses it into
 * provinceData. loadData needs the activity set by getInstance, since the asset fallback reads
 * through it. The queries walk the "countrieAddressInfo" array, whose entries hold a "country"
 * object with id, name and a "province" array. Failures are printed and swallowed, so callers get
 * empty lists, null, -1, "" or 0 instead of exceptions.
 */
package com.tordevan.liveshow_buyer.util;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AreaManager {

	private Activity activity = null;
	private static AreaManager instance = null;

	private JSONObject provinceData = null;

	/**
	 * Reads a whole asset into a String using the platform default charset, and returns "" when
	 * the asset cannot be opened or read.
	 */
	public static String getFromAssets(Context context, String fileName) {
		String result = "";
		try {
			InputStream is = context.getResources().getAssets().open(fileName);
			int lenght = is.available();
			byte[] buffer = new byte[lenght];
			is.read(buffer);
			is.close();
			result = new String(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private AreaManager(Activity activity) {
		this.activity = activity;
	}

	private String getAreaDataFromFile(String file) {
		return FileUtil.readFile(file);
	}

	/**
	 * Hands the shared instance the Activity passed, so it works again after clear().
	 */
	public static AreaManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new AreaManager(activity);
		}
		instance.activity = activity;

		return instance;
	}

	public final void loadData() {
		String file = getAreaJsonFilePath();
		String data = "";

		if (FileUtil.getInstance().isFileExist(file)) {
			data = getAreaDataFromFile(file);
		} else {
			data = getFromAssets(activity, "AreaJson.txt");
		}

		try {
			// A parse failure leaves provinceData at its previous value, which is null on a fresh
			// or cleared instance, so later queries fall back to their empty results.
			provinceData = new JSONObject(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void clear() {
		provinceData = null;
		activity = null;
	}

	/**
	 * Scans array with a NameMatcher and returns the first object whose name equals name, or null.
	 * For example, with [{name:A},{name:B}] and B, A returns 1 and the loop goes on, then B is
	 * kept and returns 0. An entry without a name also stops the scan, with no result.
	 */
	public final JSONObject getAreaJsonDataFromArray(String name, JSONArray array) {
		JSONObject result = null;
		try {
			NameMatcher matcher = new NameMatcher(this, name);
			try {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					int ret = matcher.match(jsonObject);
					if (ret == 0) break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (matcher.getResult() != null) result = matcher.getResult();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	public final String getAreaJsonFilePath() {
		String dir = DeviceUtil.getInstance(activity).getDiskCacheDir();
		String file = dir + File.separator + "AreaJson.txt";
		return file;
	}

	/**
	 * Reads the top-level "version"; gives 0 when no data is loaded or the key is missing.
	 */
	public final long getAreaVersion() {
		long version = 0;
		try {
			version = provinceData.getLong("version");
		} catch (Exception e) {
			return 0;
		}
		return version;
	}

	public final List<Area> getCountries() {
		List<Area> ret = new ArrayList<Area>();
		try {
			JSONArray parray = provinceData.getJSONArray("countrieAddressInfo");
			for (int i = 0; i < parray.length(); i++) {
				JSONObject pjson = parray.getJSONObject(i);
				JSONObject jsonObject = pjson.getJSONObject("country");
				Area area = new Area(this);
				area.setId(jsonObject.getInt("id"));
				area.setName(jsonObject.getString("name"));
				ret.add(area);
			}
		} catch (Exception e) {
			// A bad entry ends the loop, but the areas built before it are still returned.
			e.printStackTrace();
		}

		return ret;
	}

	public final int getId(JSONObject jsonObject) {
		int id = -1;
		try {
			id = jsonObject.getInt("id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	public final String getName(JSONObject jsonObject) {
		String name = "";
		try {
			name = jsonObject.getString("name");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}

	public final JSONObject getProvinceData() {
		return provinceData;
	}

	public final List<Area> getProvinces(int countryId) {
		List<Area> ret = new ArrayList<Area>();
		try {
			JSONArray parray = provinceData.getJSONArray("countrieAddressInfo");
			for (int i = 0; i < parray.length(); i++) {
				JSONObject pjson = parray.getJSONObject(i);
				JSONObject jsonObject = pjson.getJSONObject("country");

				// Every entry with a matching id contributes its provinces, so duplicate country
				// ids yield one merged list.
				if (jsonObject.getInt("id") == countryId) {
					for (int j = 0; j < jsonObject.getJSONArray("province").length(); j++) {
						JSONObject pjsonObject = jsonObject.getJSONArray("province").getJSONObject(j);
						Area area = new Area(this);
						area.setId(pjsonObject.getInt("id"));
						area.setName(pjsonObject.getString("name"));
						ret.add(area);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Finds the object named name in array and returns its child array under key, or null when
	 * either step fails.
	 */
	public final JSONArray getSubAreaArray(String name, JSONArray array, String key) {
		JSONArray result = null;
		try {
			JSONObject jsonObject = getAreaJsonDataFromArray(name, array);
			if (jsonObject != null) result = jsonObject.getJSONArray(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
