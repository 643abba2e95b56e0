package com.torrato.www.action.web;

import android.content.Context;

import com.torrato.www.activity.BuildConfig;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.Result;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.NetTaskBase;
import com.torrato.www.manager.SystemManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取推荐分享的应用（params的flag），结果（Recommend）放在"news_list_by_web"
 */
public class GetRecommendByWeb extends BaseWebAction {

	@Override
	public void onExecute(final Context context, final Map<String, Object> params,
			final IResultListener resultListener) {
		new GetRecommendTask(0, context, new NetCallBack() {

			@Override
			public void onSuccess(int tag, Object object, Result r) {
				params.put("news_list_by_web", object);
				resultListener.onFinish(params);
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

	private class GetRecommendTask extends NetTaskBase {

		public GetRecommendTask(int mTag, Context mContext, NetCallBack mNetCallBack) {
			super(mTag, mContext, mNetCallBack);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {
			Map<String, Object> paramsMap = (Map<String, Object>) params[0];
			Map<String, String> map = new HashMap<String, String>();
			map.put("flag", String.valueOf(paramsMap.get("flag")));
			try {
				return SystemManager.getInstance().getRecommendByWeb(BuildConfig.V2_SERVER_URL + "/app/recommend", map, "POST");
			} catch (Exception e) {
				error = e;
			}
			return null;
		}
	}
}
