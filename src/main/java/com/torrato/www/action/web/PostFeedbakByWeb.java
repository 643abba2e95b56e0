package com.torrato.www.action.web;

import android.content.Context;

import com.torrato.www.activity.BuildConfig;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.Result;
import com.torrato.www.http.HttpBot;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.NetTaskBase;
import com.torrato.www.manager.parser.json.ResultJsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交意见反馈（params的content和contact），错误码为0时onFinish
 */
public class PostFeedbakByWeb extends BaseWebAction {

	@Override
	public void onExecute(final Context context, final Map<String, Object> params,
			final IResultListener resultListener) {
		new PostFeedbackTask(0, context, new NetCallBack() {

			@Override
			public void onSuccess(int tag, Object object, Result r) {
				if (r.getErrorCode() == 0) {
					resultListener.onFinish(params);
				} else {
					resultListener.onFail(r.getErrorCode());
				}
			}

			@Override
			public void onFailure(int tag, Throwable t, Result r) {
				resultListener.onFail(r == null ? -4 : r.getErrorCode());
			}

			@Override
			public void onNetworkUnavailable(int tag) {
				resultListener.onFail(-99);
			}
		}).execute(params);
	}

	private class PostFeedbackTask extends NetTaskBase {

		public PostFeedbackTask(int mTag, Context mContext, NetCallBack mNetCallBack) {
			super(mTag, mContext, mNetCallBack);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {
			Map<String, Object> paramsMap = (Map<String, Object>) params[0];
			Map<String, String> map = new HashMap<String, String>();
			map.put("content", (String) paramsMap.get("content"));
			map.put("contact", (String) paramsMap.get("contact"));
			try {
				String json = HttpBot.getInstance().post(BuildConfig.V2_SERVER_URL + "/feedback/add", map);
				return new ResultJsonParser().getParse(json);
			} catch (Exception e) {
				error = e;
			}
			return null;
		}
	}
}
