/*
 * Parses a domains answer in two steps. org.json reads the top-level object and takes its "data"
 * member as text, then Gson maps that text to a list of AskDomains. Any failure along the way is
 * swallowed and gives null.
 */
package com.torrato.www.manager.parser.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrato.www.entry.AskDomains;
import com.torrato.www.http.HttpParseUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads the "data" array of a domains answer.
 */
public class AskDonmainsJsonParser extends BaseJsonParser {

	@Override
	public List<AskDomains> getObjectList(String json) {
		// Delegates to getParse, replacing the base class's null for lists with the parsed list.
		return getParse(json);
	}

	/**
	 * Returns null when the JSON cannot be parsed, its top level is not an object, or "data" is
	 * absent.
	 */
	public ArrayList<AskDomains> getParse(String json) {
		ArrayList<AskDomains> list = null;
		try {
			JSONTokener jsonParser = new JSONTokener(json);
			// If the top level is an array or a scalar, this cast throws ClassCastException, which
			// is caught below, so null is returned.
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();

			// optString gives an empty string when "data" is absent, and Gson maps empty input to
			// null.
			String data = jsonObject.optString("data");

			Type type = new TypeToken<ArrayList<AskDomains>>() {
			}.getType();
			Gson gson = HttpParseUtils.getGsonInstance();
			list = gson.fromJson(data, type);
		} catch (Exception e) {
		}
		return list;
	}
}
