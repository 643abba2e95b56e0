package com.torrato.www.action.web;

import android.content.Context;

import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.PaperHistory;
import com.torrato.www.entry.Result;
import com.torrato.www.http.HttpRequestUtils;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.NetTaskBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取报纸的期次列表，结果放在"paper_history_web"
 */
public class GetPaperHistoryByWeb extends BaseWebAction {

	@Override
	public void onExecute(final Context context, final Map<String, Object> params,
			final IResultListener resultListener) {
		new GetPaperHistoryTask(0, context, new NetCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int tag, Object object, Result r) {
				Map<String, Object> map = params == null ? new HashMap<String, Object>() : params;
				map.put("paper_history_web", object == null ? null
						: new ArrayList<PaperHistory>((List<PaperHistory>) object));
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

	private class GetPaperHistoryTask extends NetTaskBase {

		public GetPaperHistoryTask(int mTag, Context mContext, NetCallBack mNetCallBack) {
			super(mTag, mContext, mNetCallBack);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return new HttpRequestUtils().getPaperHistory();
		}
	}
}
