/*
 * Maps a message board response body directly onto MessageResult with the shared Gson instance;
 * null is returned if Gson throws.
 */
package com.torrato.www.manager.parser.json;

import com.google.gson.Gson;
import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.result.MessageResult;
import com.torrato.www.http.HttpParseUtils;

/**
 * 留言板
 */
public class MessageJsonParser {
	public static BaseResult parserMessage(String json) {
		BaseResult mResult = null;
		try {
			Gson gson = HttpParseUtils.getGsonInstance();
			mResult = gson.fromJson(json, MessageResult.class);
		} catch (Exception e) {
		}
		return mResult;
	}
}
