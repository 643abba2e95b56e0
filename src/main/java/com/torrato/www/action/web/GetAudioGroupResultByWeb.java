/*
 * Loads a content list for a category. The task builds a GET URL from six params keys, fetches it
 * through HttpBot, and parses it with AudioJsonParser into a TopicResult. The raw JSON is kept in
 * the params_json field so the success callback can return it under "json" alongside the parsed
 * data and response timestamp. That field belongs to the action instance and is the only link
 * carrying the body from the background step to the callback that follows it.
 */
package com.torrato.www.action.web;

import android.content.Context;

import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.Result;
import com.torrato.www.entry.TopicResult;
import com.torrato.www.http.HttpBot;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.NetTaskBase;
import com.torrato.www.manager.AudioGroupResultManager;
import com.torrato.www.manager.parser.json.AudioJsonParser;
import com.torrato.www.utils.MLog;

import java.text.MessageFormat;
import java.util.Map;

/**
 * 加载音频专题数据或新闻列表数据
 */
public class GetAudioGroupResultByWeb extends BaseWebAction {
	private  AudioGroupResultManager manager;
	@Override
	public void onExecute(final Context context, final Map<String, Object> params,
			final IResultListener resultListener) {
		try {
			manager = AudioGroupResultManager.getInstance();
			new GetAudioListAsyncTask(0,context,new NetCallBack() {

				@Override
				public void onSuccess(int tag, Object object, Result result) {
					MLog.i("~~~~onSuccess result="+result.toString());

						if(result.getErrorCode()==0){
							params.put("data", object);
							// params_json holds the body stored by doInBackground; if the fetch or
							// parse threw, it keeps its previous value, initially empty.
							params.put("json", params_json);
							params.put("time_response", result.getResponseTimestamp());
							resultListener.onFinish(params);
						} else {
						resultListener.onFail(result.getErrorCode());
					} 
					resultListener.isHasMoreData(result.isHasMoreData());
				
				
				}

				@Override
				public void onFailure(int tag, Throwable t, Result r) {
					if (null == r) {
						resultListener.onFail(-4);
						resultListener.isHasMoreData(false);
					} else {
						resultListener.onFail(r.getErrorCode());
						resultListener.isHasMoreData(r.isHasMoreData());
					}
				}


				@Override
				public void onNetworkUnavailable(int tag) {
					resultListener.onFail(-99);
				}

			}).execute(params);
		} catch (Exception e) {
			// Failure code 1 covers exceptions thrown while creating or starting the task, not
			// errors from the request itself.
			resultListener.onFail(1);
		}

	}
	
	class GetAudioListAsyncTask extends NetTaskBase {
		public GetAudioListAsyncTask(int mTag,
				Context mContext, NetCallBack mNetCallBack) {
			super(mTag, mContext, mNetCallBack);
		}


		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		protected Object doInBackground(Object... params) {
			Map<String, Object> parmMap = (Map<String, Object>) params[0];

			String categoryid =(String) parmMap.get("categoryid");
			String categorytype = (String) parmMap.get("categorytype");
			String systype =(String) parmMap.get("systype");
			String timestamp =(String) parmMap.get("time_request");
			String maxid = (String) parmMap.get("maxid");
			String sinceid = (String) parmMap.get("sinceid");
			// MessageFormat inserts each value as text, so a missing key shows up as "null" in the
			// query, and values are placed without URL encoding.
			String url = MessageFormat.format("http://api.newsapp.example/content/getcontentlist?categoryid={0}&categorytype={1}&systype={2}&timestamp={3}&maxid={4}&sinceid={5}",
							categoryid, categorytype, systype, timestamp, maxid,
							sinceid);
			
			TopicResult data = null;
			try {
				String json = HttpBot.getInstance().get(url);
				AudioJsonParser parser = new AudioJsonParser();
				data = (TopicResult) parser.getObject(json);
				// Set only after parsing succeeds, so a parse error leaves the earlier JSON in
				// place.
				params_json = json;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Null when the request or parse failed; the exception is only printed.
			return data;
		}
	}

	private String params_json = "";
}
