/*
 * Loads a news list through the shared GetNewsListAsyncTask, passing the caller's params as the
 * request input. On error code 0 that same map receives the data, the Result and the response
 * timestamp and is handed to onFinish; any other code goes to onFail.
 */
package com.torrato.www.action.web;

import android.content.Context;

import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.Result;
import com.torrato.www.http.GetNewsListAsyncTask;
import com.torrato.www.http.NetCallBack;

import java.util.Map;

public class GetNewsGroupResultByWeb extends BaseWebAction {

	@Override
	public void onExecute(final Context context, final Map<String, Object> params,
			final IResultListener resultListener) {
		try {
			new GetNewsListAsyncTask(0,context,new NetCallBack() {

				@Override
				public void onSuccess(int tag, Object object, Result result) {
						if(result.getErrorCode()==0){
							params.put("data", object);
							params.put("result", result);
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
						// -4 marks a failure with no Result, and paging is stopped.
						resultListener.onFail(-4);
						resultListener.isHasMoreData(false);
					} else {
						resultListener.onFail(r.getErrorCode());
						resultListener.isHasMoreData(r.isHasMoreData());
					}
			}

				@Override
				public void onNetworkUnavailable(int tag) {
					// -99 signals that the task itself found no network.
					resultListener.onFail(-99);
				}

			}).execute(params);
		} catch (Exception e) {
			// 1 is reported only for exceptions while building or starting the task.
			resultListener.onFail(1);
		}
	}

}
