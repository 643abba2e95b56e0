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
 * 检查版本更新，结果（Version）放在"news_list_by_web"
 */
public class GetVersionByWeb extends BaseWebAction {

	@Override
	public void onExecute(final Context context, final Map<String, Object> params,
			final IResultListener resultListener) {
		new GetVersionTask(0, context, new NetCallBack() {

			@Override
			public void onSuccess(int tag, Object object, Result r) {
				Map<String, Object> map = params == null ? new HashMap<String, Object>() : params;
				map.put("news_list_by_web", object);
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

	private class GetVersionTask extends NetTaskBase {

		public GetVersionTask(int mTag, Context mContext, NetCallBack mNetCallBack) {
			super(mTag, mContext, mNetCallBack);
		}

		@Override
		protected Object doInBackground(Object... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("version_code", String.valueOf(BuildConfig.VERSION_CODE));
			map.put("version_name", BuildConfig.VERSION_NAME);
			try {
				return SystemManager.getInstance().getVersionByWeb(BuildConfig.V2_SERVER_URL + "/app/version", map, "POST");
			} catch (Exception e) {
				error = e;
			}
			return null;
		}
	}
}
