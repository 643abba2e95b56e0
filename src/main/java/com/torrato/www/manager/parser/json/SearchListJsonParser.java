/*
 * Maps the whole search response body onto SearchResult with the shared Gson instance, handing it
 * out as a BaseResult through getObject, or null when Gson throws.
 */
package com.torrato.www.manager.parser.json;

import com.google.gson.Gson;
import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.SearchResult;
import com.torrato.www.http.HttpParseUtils;

public class SearchListJsonParser extends BaseJsonParser {

	@Override
	public Object getObject(String json) {
		BaseResult result = getParser(json);
		return result;
	}

	private BaseResult getParser(String json) {
		BaseResult result = null;

		try {

			Gson gson = HttpParseUtils.getGsonInstance();
			result = gson.fromJson(json, SearchResult.class);

		} catch (Exception e) {
		}

		return result;
	}

}
