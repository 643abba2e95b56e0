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
 * 获取推荐应用，结果（Recommend）放在"get_recommend_by_web"
 */
public class GetHotRecommendByWeb extends BaseWebAction {

	@Override
	public void onExecute(final Context context, final Map<String, Object> params,
			final IResultListener resultListener) {
		new GetHotRecommendTask(0, context, new NetCallBack() {

			@Override
			public void onSuccess(int tag, Object object, Result r) {
				Map<String, Object> map = params == null ? new HashMap<String, Object>() : params;
				map.put("get_recommend_by_web", object);
				resultListener.onFinish(map);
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

	private class GetHotRecommendTask extends NetTaskBase {

		public GetHotRecommendTask(int mTag, Context mContext, NetCallBack mNetCallBack) {
			super(mTag, mContext, mNetCallBack);
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				return SystemManager.getInstance().getHotRecommendByWeb(BuildConfig.V2_SERVER_URL + "/app/hotrecommend",
						new HashMap<String, String>());
			} catch (Exception e) {
				error = e;
			}
			return null;
		}
	}
}
