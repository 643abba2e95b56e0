/*
 * Parses a news list response by reading its "data" field as a JSON array of NewsGroup with Gson
 * and returning it through getObjectList; any exception gives null.
 */
package com.torrato.www.manager.parser.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.entry.Result;
import com.torrato.www.http.HttpParseUtils;
import com.torrato.www.utils.MLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class NewsListJsonParser2 extends BaseJsonParser {
	private String key;

	public NewsListJsonParser2(String key) {
		this.key = key;
	}

	@Override
	public List<NewsGroup> getObjectList(String json) {
		List<NewsGroup> newsList = getParse(json);
		return newsList;
	}

	public List<NewsGroup> getParse(String json) {
		ArrayList<NewsGroup> list = null;
		try {
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject person = (JSONObject) jsonParser.nextValue();
			// Result
			String resultJsonStr = person.optString("result");
			Gson gson = HttpParseUtils.getGsonInstance();
			Result result = gson.fromJson(resultJsonStr, Result.class);

			// Data
			resultJsonStr = person.optString("data");
			// The anonymous TypeToken subclass keeps the generic type ArrayList<NewsGroup>, which
			// a plain class literal would lose to erasure, so Gson builds NewsGroup elements
			// instead of maps.
			Type type = new TypeToken<ArrayList<NewsGroup>>() {
			}.getType();
			gson = HttpParseUtils.getGsonInstance();
			// A missing "data" field gives an empty string, for which Gson returns null.
			list = gson.fromJson(resultJsonStr, type);
			MLog.list("~~~~NewsListJsonParser2 list=", list);
		} catch (Exception e) {
			list = null;
		}

		return list;
	}

}
