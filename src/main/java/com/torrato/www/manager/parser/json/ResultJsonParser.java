/*
 * Reads only the "result" status block from a response object and maps it onto Result, returning
 * null if the body is not a JSON object, the block is missing, or parsing throws.
 */
package com.torrato.www.manager.parser.json;

import com.google.gson.Gson;
import com.torrato.www.entry.Result;
import com.torrato.www.http.HttpParseUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ResultJsonParser extends BaseJsonParser {
	@Override
	public Object getObject(String json) {
		Result result = getParse(json);
		return result;
	}

	public Result getParse(String json) {
		Result result = null;

		try {
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject person = (JSONObject) jsonParser.nextValue();
			// Result
			String resultJsonStr = person.optString("result");
			Gson gson = HttpParseUtils.getGsonInstance();
			result = gson.fromJson(resultJsonStr, Result.class);
		} catch (Exception e) {
		}

		return result;
	}
}
