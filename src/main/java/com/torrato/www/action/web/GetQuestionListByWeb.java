package com.torrato.www.action.web;

import android.content.Context;

import com.torrato.www.activity.fragment.MyQuestionFragment;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.Question;
import com.torrato.www.entry.Result;
import com.torrato.www.http.HttpRequestUtils;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.NetTaskBase;
import com.torrato.www.manager.AskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取我的提问或我关注的问政（params的my_question_fragmenttype），结果放在"news_list_by_web"
 */
public class GetQuestionListByWeb extends BaseWebAction {

	@Override
	public void onExecute(final Context context, final Map<String, Object> params,
			final IResultListener resultListener) {
		try {
			new GetQuestionListTask(0, context, new NetCallBack() {

				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(int tag, Object object, Result r) {
					params.put("news_list_by_web", new ArrayList<Question>((List<Question>) object));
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
		} catch (Exception e) {
			resultListener.onFail(3000);
		}
	}

	private class GetQuestionListTask extends NetTaskBase {

		public GetQuestionListTask(int mTag, Context mContext, NetCallBack mNetCallBack) {
			super(mTag, mContext, mNetCallBack);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {
			Map<String, Object> paramsMap = (Map<String, Object>) params[0];
			Map<String, String> map = new HashMap<String, String>();
			map.put("userid", (String) paramsMap.get("tag_id"));
			map.put("udid", (String) paramsMap.get("date"));
			map.put("type", String.valueOf(paramsMap.get("type")));
			String url = MyQuestionFragment.ATTENTION_FRAGMENT.equals(paramsMap.get("my_question_fragmenttype"))
					? HttpRequestUtils.URL_ASK_ATTENTION : HttpRequestUtils.URL_ASK_QUESTION;
			return AskManager.getInstance().getMyQuestion(url, map);
		}
	}
}
