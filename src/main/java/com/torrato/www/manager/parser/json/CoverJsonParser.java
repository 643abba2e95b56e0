/*
 * Parses a cover response whose top-level object holds a "result" status block and a "data"
 * payload, returning a Cover or null. Only error codes 0 and 2 go on, and for both the response
 * timestamp is saved to preferences under the constructor's key. Code 2 yields a placeholder Cover
 * named "offline" instead of reading data.
 */
package com.torrato.www.manager.parser.json;

import com.activity.pdframework.util.PreferenceUtils;
import com.google.gson.Gson;
import com.torrato.www.base.App;
import com.torrato.www.entry.Cover;
import com.torrato.www.entry.Result;
import com.torrato.www.http.HttpParseUtils;
import com.torrato.www.utils.MLog;

import org.json.JSONObject;
import org.json.JSONTokener;

public class CoverJsonParser extends BaseJsonParser {
	/**
	 * Preference key under which each accepted response's timestamp is stored.
	 */
	private String key;

	public CoverJsonParser(String key) {
		this.key = key;
	}

	@Override
	public Object getObject(String json) {
		Cover cover = getParser(json);
		return cover;
	}

	private Cover getParser(String json) {
		Cover detail = null;

		try {
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject person = (JSONObject) jsonParser.nextValue();

			// Result
			String resultJsonStr = person.optString("result");
			Gson gson = HttpParseUtils.getGsonInstance();
			Result result = gson.fromJson(resultJsonStr, Result.class);
			if (result == null)
				return null;
			// Compared as text, so an errorCode of 2 becomes "2".
			String errorCode = "" + result.getErrorCode();
			if (!"0".equals(errorCode) && !"2".equals(errorCode))
				return null;
			PreferenceUtils.saveStringPreference(key, result.getResponseTimestamp(), App.getInstance());
			// Data
			if ("2".equals(errorCode)) {
				detail = new Cover();
				detail.setName("offline");
			} else {
				resultJsonStr = person.optString("data");
				gson = HttpParseUtils.getGsonInstance();
				detail = gson.fromJson(resultJsonStr, Cover.class);
				MLog.i("cover detail=" + detail);
			}
		} catch (Exception e) {
			detail = null;
		}

		return detail;
	}

}
