/*
 * Maps a top channel category response body onto TopChannelResult with the shared Gson instance
 * through a static method; null is returned when Gson throws.
 */
package com.torrato.www.manager.parser.json;

import com.google.gson.Gson;
import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.result.TopChannelResult;
import com.torrato.www.http.HttpParseUtils;

/**
 * 顶部栏目分类
 */
public class TopChannelJsonParser extends BaseJsonParser {

	public static BaseResult parserChannels(String json) {
		BaseResult mResult = null;
		try {
			Gson gson = HttpParseUtils.getGsonInstance();
			mResult = gson.fromJson(json, TopChannelResult.class);
		} catch (Exception exception) {
		}

		return mResult;
	}

}
