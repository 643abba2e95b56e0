/*
 * Loads a listen-subject group from a caller-supplied URL. onExecute copies params' "url" into a
 * field, and the task's background step calls getListenSubject, which reads that field and issues
 * a GET through a new AudioGroupResultManager. The success callback returns only the data in a
 * fresh map rather than the caller's params. Because url is an instance field, a second onExecute
 * on the same object before the background step reads it changes which URL is fetched.
 */
package com.torrato.www.action.web;

import android.content.Context;

import com.activity.pdframework.util.CommonUtils;
import com.torrato.www.base.App;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.NewsGroupResult;
import com.torrato.www.entry.Result;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.NetTaskBase;
import com.torrato.www.manager.AudioGroupResultManager;
import com.torrato.www.utils.MLog;

import java.util.HashMap;
import java.util.Map;

public class GetListenSubjectByWeb extends BaseWebAction {

	private IResultListener resultListener;
	@Override
	public void onExecute(final Context context, final Map<String, Object> params,
			final IResultListener resultListener) {
		this.resultListener = resultListener;
		url  = (String) params.get("url");
		// When offline at this point, this method gives the listener no callback.
		if(CommonUtils.isNetworkConnected(App.getInstance())){
		new GetListenSubjectAsyncTask(0,context,new NetCallBack() {

			@Override
			public void onSuccess(int tag, Object object, Result result) {
				MLog.i("~~~~onSuccess result="+result.toString());
				if(result.getErrorCode()==0){
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("data", object);
					resultListener.onFinish(map);
				}else {
					resultListener.onFail(result.getErrorCode());
				}
				resultListener.isHasMoreData(result.isHasMoreData());
			}

			@Override
			public void onFailure(int tag, Throwable t, Result r) {
				// In this branch has-more is not reported, unlike when a Result is present.
				if (null == r) {
					resultListener.onFail(-4);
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

	}
	
	private String url = "";
	/**
	 * Returns null if the manager throws; the exception is only printed.
	 */
	public NewsGroupResult getListenSubject(){
		NewsGroupResult result = null;
		try {
			AudioGroupResultManager manager = new AudioGroupResultManager();
			result = manager.getListenSubjectResultByWeb(url, null, "GET");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	class GetListenSubjectAsyncTask extends NetTaskBase {
		public GetListenSubjectAsyncTask(int mTag,
				Context mContext, NetCallBack mNetCallBack) {
			super(mTag, mContext, mNetCallBack);
		}

		@Override
		protected Object doInBackground(Object... params) {
			NewsGroupResult group = null;
			try {
				group = getListenSubject();
			} catch (Exception e) {
			} 
			return group;
		}
	}
	public static NewsGroupResult group;
}
