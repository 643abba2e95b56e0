/*
 * Parses a recommendation response, mapping its "data" field onto Recommend with the shared Gson
 * instance and returning it through getObject; null comes back when parsing throws or data is
 * absent.
 */
package com.torrato.www.manager.parser.json;

import com.google.gson.Gson;
import com.torrato.www.entry.Recommend;
import com.torrato.www.entry.Result;
import com.torrato.www.http.HttpParseUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

public class RecommendJsonParser extends BaseJsonParser {
	@Override
	public Object getObject(String json) {
		return getParse(json);
	}

	public Recommend getParse(String json) {
		Recommend detail = null;

		try {
			JSONTokener jsonParser = new JSONTokener(json);
			// A body that is not a JSON object, such as a bare array, makes this cast throw, and
			// the catch leaves detail null.
			JSONObject person = (JSONObject) jsonParser.nextValue();
			// Result
			String resultJsonStr = person.optString("result");
			Gson gson = HttpParseUtils.getGsonInstance();
			Result result = gson.fromJson(resultJsonStr, Result.class);
			// Data
			resultJsonStr = person.optString("data");
			gson = HttpParseUtils.getGsonInstance();
			detail = gson.fromJson(resultJsonStr, Recommend.class);
		} catch (Exception e) {
		}

		return detail;
	}
}
