package com.melnedor.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Parses the regional part's JSON replies.
 */
public class POQDAnalyticalJson {

	/**
	 * The live replies of {"error":"0","data":[{"Rcont":..,"UserName":..,..},..]}, one map per
	 * reply with every field of it under its JSON name. Null when the text is missing or is not
	 * such JSON; an empty list when data is missing or empty.
	 */
	public static ArrayList<HashMap<String, Object>> getLiveNewsContentData(String json) {
		if (json == null) {
			return null;
		}
		try {
			JSONArray data = new JSONObject(json).optJSONArray("data");
			ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			if (data == null) {
				return list;
			}
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				Iterator<String> keys = item.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					map.put(key, item.isNull(key) ? "" : item.get(key));
				}
				list.add(map);
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}
}
