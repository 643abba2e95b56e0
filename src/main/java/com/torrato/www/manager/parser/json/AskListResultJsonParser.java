/*
 * Maps a whole ask-list answer to an AskListResult with the shared Gson instance, as a
 * single-object parser.
 */
package com.torrato.www.manager.parser.json;

import com.google.gson.Gson;
import com.torrato.www.entry.result.AskListResult;
import com.torrato.www.http.HttpParseUtils;

public class AskListResultJsonParser extends BaseJsonParser {
	@Override
	public Object getObject(String json) {
		return getParse(json);
	}

	/**
	 * Maps the whole body to AskListResult. Gives null when parsing throws.
	 */
	public AskListResult getParse(String json) {
		AskListResult result = null;

		try {
			Gson gson = HttpParseUtils.getGsonInstance();
			// Malformed JSON makes Gson throw, which is caught so the caller gets null instead.
			result = gson.fromJson(json, AskListResult.class);
		} catch (Exception e) {
		}

		return result;
	}
}
