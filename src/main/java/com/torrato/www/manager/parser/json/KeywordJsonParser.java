/*
 * Extracts keywords from the "data" field of a JSON object by editing its text rather than parsing
 * it as an array, returning null when the field is empty or parsing fails.
 */
package com.torrato.www.manager.parser.json;

import com.activity.pdframework.util.CheckUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

public class KeywordJsonParser extends BaseJsonParser {

	@Override
	public Object getObject(String json) {
		String[] keyWord = getParser(json);
		return keyWord;
	}

	private String[] getParser(String json) {
		String[] keyWords = null;
		try {
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject person = (JSONObject) jsonParser.nextValue();

			String type = "data";
			String modelJsonStr = person.optString(type);
			if (!CheckUtils.isEmptyStr(modelJsonStr)) {
				// Brackets and quotes are stripped before splitting on commas, so ["a","b"] gives
				// {a, b}.
				modelJsonStr = modelJsonStr.replace("[", "").replace("]", "");
				modelJsonStr = modelJsonStr.replace("\"", "");
				keyWords = modelJsonStr.split(",");
			}
		} catch (Exception e) {
		}

		return keyWords;
	}

}
