/*
 * Background task that fetches one page of a news content list. doInBackground reads six string
 * values from the map passed as its first parameter, inserts them into a GET query URL with
 * MessageFormat and returns the NewsGroupResult loaded by NewsGroupResultManager, which the
 * NetTaskBase parent hands on to its callback.
 */
package com.torrato.www.http;

import android.content.Context;

import com.torrato.www.entry.NewsGroupResult;
import com.torrato.www.manager.NewsGroupResultManager;

import java.text.MessageFormat;
import java.util.Map;

public class GetNewsListAsyncTask extends NetTaskBase {

	public GetNewsListAsyncTask(int mTag, Context mContext, NetCallBack mNetCallBack) {
		super(mTag, mContext, mNetCallBack);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... params) {
		Map<String, Object> parmMap = (Map<String, Object>) params[0];
		String categoryid = (String) parmMap.get("categoryid");
		String categorytype = (String) parmMap.get("categorytype");
		String systype = (String) parmMap.get("systype");
		String timestamp = (String) parmMap.get("time_request");
		String maxid = (String) parmMap.get("maxid");
		String sinceid = (String) parmMap.get("sinceid");
		// Each value is inserted as given with no URL encoding, and a missing key is formatted as
		// the text null.
		String url = MessageFormat.format("http://api.newsapp.example/content/getcontentlist?categoryid={0}&categorytype={1}&systype={2}&timestamp={3}&maxid={4}&sinceid={5}",
				categoryid, categorytype, systype, timestamp, maxid, sinceid);
		NewsGroupResult data = NewsGroupResultManager.getInstance().getNewsGroupResultByWeb(url, null, "GET");
		return data;
	}
}
