/*
 * Fetches the user's question list from the web for a MyQuestionFragment, caches the response and
 * redraws the list. getData posts the request through ActionController with a
 * ConnectListResultListener. On success the listener keeps the returned list in newsList, passes
 * the whole result map to saveData for a file write and a timestamp, and then calls showView to
 * push the list to the adapter and set the footer. The fragment's refresh flag is cleared when a
 * request starts and set again when it finishes or fails. The adapter, list view and wrapper are
 * read from the fragment once, in the constructor.
 */
package com.torrato.www.activity.controller;

import android.os.Handler;
import android.widget.Toast;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.PreferenceUtils;
import com.zenmero.baserecyclerview.view.PDRecyclerView;
import com.zenmero.baserecyclerview.wrapper.HeaderAndFooterWrapper;
import com.torrato.www.action.file.SaveQuestionListByFile;
import com.torrato.www.action.web.GetQuestionListByWeb;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.template.MyQuestionAdapter;
import com.torrato.www.activity.fragment.MyQuestionFragment;
import com.torrato.www.base.App;
import com.torrato.www.controller.ActionController;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.Question;
import com.torrato.www.manager.MyAskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyQuestionWebController2 {
	private MyQuestionFragment context;
	private MyQuestionAdapter adapter;
	private PDRecyclerView mListView;
	private ArrayList<Question> newsList;
	private HeaderAndFooterWrapper headerAndFooterWrapper;

	public MyQuestionWebController2(MyQuestionFragment context) {
		this.context = context;
		this.adapter = context.getAdapter();
		this.mListView = context.getmListView();
		this.headerAndFooterWrapper = context.getHeaderAndFooterWrapper();
	}

	/**
	 * Any exception thrown while building the params or posting is printed and swallowed, so the
	 * caller gets no signal and no listener callback runs.
	 */
	public void getData() {
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("tag_id", context.getUserId());
			params.put("date", context.getUdid());
			params.put("type", -2);
			params.put("my_question_fragmenttype", context.getType());
			ConnectListResultListener resultListener = new ConnectListResultListener();
			ActionController.postWeb(context.getActivity(),	GetQuestionListByWeb.class, params, resultListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 存储数据
	 */
	private void saveData(Map<String, Object> result) {
		// The response map itself becomes the save parameters, so the list under
		// "news_list_by_web" goes to the file action together with the added cache key and
		// directory.
		result.put("key", context.getKey());
		result.put("path_dir", context.getpDir());
		ActionController.postFile(context.getActivity(),SaveQuestionListByFile.class, result, null);
		// The current time is stored under the same key as the cache, recording when that cache
		// was last written.
		PreferenceUtils.saveLongPreference(context.getKey(),System.currentTimeMillis(), App.getInstance());
	}
	
	private void showView() {
		adapter.setQuestionList(newsList);
		// Removing the footer before adding it keeps it from being attached twice across repeated
		// responses. An empty or null list ends with no footer.
		if(CheckUtils.isNoEmptyList(newsList)){
			headerAndFooterWrapper.removeFootView(context.getFooterView());
			headerAndFooterWrapper.addFootView(context.getFooterView());
		}else{
			headerAndFooterWrapper.removeFootView(context.getFooterView());
		}
		mListView.getAdapter().notifyDataSetChanged();
	}

	class ConnectListResultListener implements IResultListener {
		@Override
		public void onStart() {
			if (context.isRefreshFlag()) {
				context.setRefreshFlag(false);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onFinish(Map<String, Object> result) {
			mListView.onRefreshComplete();
			context.setRefreshFlag(true);
			newsList = (ArrayList<Question>) result.get("news_list_by_web");
			saveData(result);
			showView();	
		}

		@Override
		public void onFail(int statusCode) {
			context.setRefreshFlag(true);
			// The second refresh-complete call is deferred by 100 ms on a Handler bound to the
			// current thread's looper.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.onRefreshComplete();
				}
			}, 100);
			if (2000 == statusCode) {
				Toast.makeText(context.getActivity(),
						R.string.evaluate_dissatify, Toast.LENGTH_SHORT).show();
			}
			// Status 3000 empties both the manager's question list and the adapter, so the view
			// shows no items.
			if (statusCode == 3000) {
				MyAskManager.getInstance().clearQuestionList();
				adapter.setQuestionList(null);
				mListView.getAdapter().notifyDataSetChanged();
			}
		}

		@Override
		public void isHasMoreData(boolean hasMoreData) {
		}

	}
}
