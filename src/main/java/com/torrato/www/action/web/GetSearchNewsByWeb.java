/*
 * Runs a keyword search. The Task posts the keyword, maxid taken from last_index, a fixed count of
 * 20 and the listen flag to the search endpoint through SystemManager. The success callback tags
 * every returned GroupData with the same listen value and returns the list in the caller's params
 * under "data". The manager field is set in onExecute before the task starts, and the background
 * step depends on it being set.
 */
package com.torrato.www.action.web;

import android.content.Context;

import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.Result;
import com.torrato.www.entry.SearchResult;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.NetTaskBase;
import com.torrato.www.manager.SystemManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetSearchNewsByWeb extends BaseWebAction {
	private  SystemManager manager;
	private IResultListener resultListener;
	
	@Override
	public void onExecute(final Context context, final Map<String, Object> params,
			final IResultListener resultListener) {
		
    this.resultListener = resultListener;
	try {
		manager = SystemManager.getInstance();
		new Task(0,context,new NetCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int tag, Object object, Result r) {
				// A null object with code 0 still counts as failure, so the listener gets
				// onFail(0).
				if (r.getErrorCode() == 0 && object != null) {
					String listen = (String) params.get("listen");
					ArrayList<GroupData> data = (ArrayList<GroupData>)object;
					data = processResult(data,listen);
					params.put("data", data);
					resultListener.onFinish(params);
				} else {
					resultListener.onFail(r.getErrorCode());
				}
				resultListener.isHasMoreData(r.isHasMoreData());
				
			}

			@Override
			public void onFailure(int tag, Throwable t, Result r) {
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
				
			}
		}).execute(params);
	}catch (Exception e) {
		// 3000 is reported for exceptions while creating or starting the task.
		resultListener.onFail(3000);
	}
   
}

	private class Task extends NetTaskBase{

		public Task(int mTag,
				Context mContext, NetCallBack mNetCallBack) {
			super(mTag, mContext, mNetCallBack);
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		protected Object doInBackground(Object... params) {
			SearchResult searchResult = null;
			try {
				Map<String, Object> param = (Map<String, Object>) params[0];
				String key_word = (String) param.get("key_word");
				String last_index = (String) param.get("last_index");
				String listen = (String) param.get("listen");
				
				String url = "http://api.newsapp.example/search/search";
				Map<String, String> map = new HashMap<String, String>();
				map.put("keyword", key_word);
				map.put("maxid", last_index);
				// Page size is fixed at 20 per request, and maxid carries last_index so the server
				// can continue from that point.
				map.put("count", "20");
				map.put("listen", listen);
				searchResult = manager.getSearchNewsByWeb(url, map, "POST");
			} catch (Exception e) {
				
			}
			// Any exception while reading params or calling the manager leaves this null.
			return searchResult;
		}
	}

	/**
	 * 对数据进行处理
	 * @param newsList
	 * @param listen
	 * @return
	 */
	public ArrayList<GroupData> processResult(
			ArrayList<GroupData> newsList,String listen) {
		// Changes each item in place and returns the same list; an empty list comes back
		// unchanged.
		for (GroupData groupData : newsList) {
			groupData.setListen(listen);
		}
		return newsList;
	}
	
}
