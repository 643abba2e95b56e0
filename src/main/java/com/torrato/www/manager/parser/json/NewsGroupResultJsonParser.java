/*
 * Maps the whole response body onto NewsGroupResult with the shared Gson instance and returns it
 * through getObject, or null when Gson throws.
 */
package com.torrato.www.manager.parser.json;

import com.google.gson.Gson;
import com.torrato.www.entry.NewsGroupResult;
import com.torrato.www.http.HttpParseUtils;

public class NewsGroupResultJsonParser extends BaseJsonParser {
	@Override
	public Object getObject(String json) {
		NewsGroupResult newsGroup = getParse(json);
		return newsGroup;
	}

	public NewsGroupResult getParse(String json) {
		NewsGroupResult detail = null;

		try {
			Gson gson = HttpParseUtils.getGsonInstance();
			detail = gson.fromJson(json, NewsGroupResult.class);
		} catch (Exception e) {
		}

		return detail;
	}
}
