/*
 * Parses a news detail response from its "result" status block and "data" payload into a
 * NewsDetail. Data is read only when the error code is 0; any other code, or any exception while
 * parsing or logging, gives null.
 */
package com.torrato.www.manager.parser.json;

import com.google.gson.Gson;
import com.torrato.www.entry.NewsDetail;
import com.torrato.www.entry.Result;
import com.torrato.www.http.HttpParseUtils;
import com.torrato.www.utils.MLog;

import org.json.JSONObject;
import org.json.JSONTokener;

public class NewsDetailJsonParser extends BaseJsonParser {
	@Override
	public Object getObject(String json) {
		NewsDetail detail = getParse(json);
		return detail;
	}

	public NewsDetail getParse(String json) {
		NewsDetail detail = null;

		try {
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject person = (JSONObject) jsonParser.nextValue();
			// Result
			String resultJsonStr = person.optString("result");
			Gson gson = HttpParseUtils.getGsonInstance();
			Result result = gson.fromJson(resultJsonStr, Result.class);
			// A missing "result" field yields an empty string, which Gson maps to null, so this
			// throws and the catch returns null.
			String errorCode = "" + result.getErrorCode();
			if (!"0".equals(errorCode)) {
				return null;
			}
			// Data
			resultJsonStr = person.optString("data");
			gson = HttpParseUtils.getGsonInstance();
			detail = gson.fromJson(resultJsonStr, NewsDetail.class);
			// A missing "data" field leaves detail null, so toString throws and the catch returns
			// null.
			MLog.i("NewsDetailJsonParser detail=" + detail.toString());
		} catch (Exception e) {
			detail = null;
		}

		return detail;
	}
}
