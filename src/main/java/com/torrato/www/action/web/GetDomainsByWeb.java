package com.torrato.www.action.web;

import android.content.Context;

import com.torrato.www.activity.BuildConfig;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.Result;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.NetTaskBase;
import com.torrato.www.manager.AskManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 按类型（params的type）获取问政领域列表，结果放在"news_list_by_web"
 */
public class GetDomainsByWeb extends BaseWebAction {

	@Override
	public void onExecute(final Context context, final Map<String, Object> params,
			final IResultListener resultListener) {
		new GetDomainsTask(0, context, new NetCallBack() {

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

	private class GetDomainsTask extends NetTaskBase {

		public GetDomainsTask(int mTag, Context mContext, NetCallBack mNetCallBack) {
			super(mTag, mContext, mNetCallBack);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {
			Map<String, Object> paramsMap = (Map<String, Object>) params[0];
			Map<String, String> map = new HashMap<String, String>();
			map.put("type", (String) paramsMap.get("type"));
			try {
				return AskManager.getInstance().getDomainsByWeb(BuildConfig.V2_SERVER_URL + "/ask/domains", map, "POST");
			} catch (Exception e) {
				error = e;
			}
			return null;
		}
	}
}
