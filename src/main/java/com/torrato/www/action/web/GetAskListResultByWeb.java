/*
 * Fetches the ask list from the web. onExecute starts a GetAskListTask with the caller's params,
 * and its background step reads "maxid" and asks AskManager for the list. The callback writes the
 * Result, data and response timestamp back into that same params map before calling onFinish.
 * Error codes go to onFail, and the has-more flag is reported after both onSuccess and onFailure.
 */
package com.torrato.www.action.web;

import android.content.Context;

import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.Result;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.NetTaskBase;
import com.torrato.www.manager.AskManager;

import java.util.HashMap;
import java.util.Map;

public class GetAskListResultByWeb 	extends BaseWebAction  {

	@Override
	public void onExecute(final Context context, final Map<String, Object> params,
			final IResultListener resultListener) {
		new GetAskListTask(0,context,new NetCallBack() {

			@Override
			public void onSuccess(int tag, Object object, Result r) {
				if (r.getErrorCode() == 0) {
					// The caller's own map is filled and passed back, so input keys such as maxid
					// stay alongside the results.
					params.put("result", r);
					params.put("data", object);
					params.put("time_response", r.getResponseTimestamp());
					resultListener.onFinish(params);
				} else {
					resultListener.onFail(r.getErrorCode());
				}
				resultListener.isHasMoreData(r.isHasMoreData());
			}

			@Override
			public void onFailure(int tag, Throwable t, Result r) {
				// With no Result to read, -4 is reported and more data is marked unavailable.
				if (r == null) {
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
	}
	
	private class GetAskListTask extends NetTaskBase {

		public GetAskListTask(int mTag,
				Context mContext, NetCallBack mNetCallBack) {
			super(mTag, mContext, mNetCallBack);
		}

		@SuppressWarnings({ "unchecked"})
		@Override
		protected Object doInBackground(Object... params) {
			// The cast is to HashMap, so execute must be given a HashMap; another Map type would
			// throw ClassCastException here.
			HashMap<String, Object> paramsMap= (HashMap<String, Object>) params[0];
			String maxid = (String) paramsMap.get("maxid");
			return  AskManager.getInstance().getAskListResultByWeb(maxid);
		}
		
	}
}
