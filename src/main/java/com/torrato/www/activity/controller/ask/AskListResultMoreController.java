/*
 * Loads the next page of the ask list from the web and appends it to the rows already shown.
 * getData takes the id of the last question in the adapter as maxid and posts a web action with
 * key, maxid and path_dir. On success the listener stores the response time under the key, appends
 * the rows and, when a directory is set, hands the result to a file action to save. On failure it
 * stops the refresh spinner and may show a toast. When the server reports no more data, loading
 * more is turned off and an end footer is added.
 */
package com.torrato.www.activity.controller.ask;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.PreferenceUtils;
import com.activity.pdframework.util.ToastUtils;
import com.zenmero.baserecyclerview.view.PDRecyclerView;
import com.zenmero.baserecyclerview.wrapper.HeaderAndFooterWrapper;
import com.zenmero.baserecyclerview.wrapper.LoadMoreWrapper;
import com.torrato.www.action.file.SaveAskListResultByFile;
import com.torrato.www.action.web.GetAskListResultByWeb;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.AskListAdapter;
import com.torrato.www.activity.controller.base.BaseRecyclerController;
import com.torrato.www.activity.fragment.BaseRecyclerFragment;
import com.torrato.www.base.App;
import com.torrato.www.controller.ActionController;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.AskListData;
import com.torrato.www.entry.AskListQuestion;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.utils.MLog;

import java.util.HashMap;
import java.util.Map;

/**   
 * 类描述：ask列表加载更多控制器
 */
public class AskListResultMoreController extends BaseRecyclerController {

	private RecyclerView mRecyclerView;
	private LoadMoreWrapper mLoadMoreWrapper;
	private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
	private PDRecyclerView mPDRecyclerView;
	private AskListAdapter adapter = null;

	/**
	 * Kept from getData so the listener can store the response time under key and decide from pDir
	 * whether to cache.
	 */
	private String pDir;
	private String key;

	public AskListResultMoreController(BaseRecyclerFragment frag) {
		fragment = frag;
	}

	public void getData() {
		mRecyclerView = fragment.getRecyclerView();
		mHeaderAndFooterWrapper = fragment.getHeaderAndFooterWrapper();
		mLoadMoreWrapper = fragment.getLoadMoreWrapper();
		mPDRecyclerView = fragment.getPDRecyclerView();
		adapter = (AskListAdapter) fragment.getAdapter();
		// maxid stays empty when the adapter has no rows or its last row is not a question; the
		// item at getItemCount() - 1 is taken as the paging marker.
		String maxId = "";
		if (adapter.getDatas() != null && adapter.getDatas().size() > 0) {
			Object object = adapter.getDatas().get(adapter.getItemCount() - 1);
			if (object instanceof AskListQuestion) {
				maxId = ((AskListQuestion)object).getQuestion_id();
			}
		}
		pDir = fragment.getpDir();
		key = fragment.getKey();
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("key", key);
		dataMap.put("maxid", maxId);
		dataMap.put("path_dir", pDir);
		IResultListener resultListener = new ResultListener();
		ActionController.postWeb(fragment.getActivity(), GetAskListResultByWeb.class, dataMap, resultListener);
	}

	private class ResultListener implements IResultListener {

		@Override
		public void onStart() {
			// The refresh flag is cleared while the request runs and set back to true in both
			// onFinish and onFail.
			if (fragment.isRefreshFlag()) {
				fragment.setRefreshFlag(false);
			}
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			mPDRecyclerView.setRefreshing(false);
			fragment.setRefreshFlag(true);
			AskListData data = (AskListData) result.get("data");
			// A result with no data goes down the failure path with status 1, which shows the same
			// toast as status 2.
			if (data == null) {
				onFail(1);
				return;
			}
			String responseTimestamp = (String) result.get("time_response");
			MLog.i("responseTimestamp=" + responseTimestamp);
			// The response time string is saved in preferences under the list key, one entry per
			// key.
			PreferenceUtils.saveStringPreference(key, responseTimestamp, App.getInstance());
			showView(data);
			if (CheckUtils.isNoEmptyStr(pDir)) {
				saveData(result);
			}
		}

		@Override
		public void onFail(int statusCode) {
			// The spinner is stopped after a 100 ms delay through a Handler bound to the calling
			// thread's looper.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					mPDRecyclerView.setRefreshing(false);
				}
			}, 100);
			// Only -99, 1 and 2 show a toast; any other code just stops the spinner and resets the
			// flag.
			switch (statusCode) {
				//错误信息
				case -99:
					ToastUtils.show(App.getInstance(), R.string.evaluate_dissatify);
					break;
				case 1:
				case 2:
					ToastUtils.show(App.getInstance(), R.string.people_login_username_hint);
					break;
			}
			fragment.setRefreshFlag(true);
		}

		@Override
		public void isHasMoreData(boolean isHasMoreData) {
			// When more data exists nothing is changed here, so load more keeps its current
			// setting.
			if (!isHasMoreData) {
				mLoadMoreWrapper.setLoadMoreEnable(false);
				StyleManager.getInstance().setItemBackground(fragment.getFooter_layout());
				mHeaderAndFooterWrapper.addFootView(fragment.getFooter_layout());
			}
		}

	}

	private void showView(AskListData data) {
		// Rows are appended rather than replaced, and the load-more wrapper is notified instead of
		// the adapter.
		adapter.appendData(data);
		mLoadMoreWrapper.notifyDataSetChanged();
	}

	/**
	 * 缓存网络返回的数据
	 * 
	 * @param dataMap
	 */
	private void saveData(Map<String, Object> dataMap) {
		// The key comes from the result map, not the field; the current time is recorded for it
		// and isMore is set to false before the map goes to the save action, which is skipped once
		// the fragment has no activity.
		String mKey = (String) dataMap.get("key");
		SystemManager.getInstance().setItemNewsInterval(mKey, System.currentTimeMillis());
		dataMap.put("isMore", false);
		if (fragment.getActivity() != null) {
			ActionController.postFile(fragment.getActivity(), SaveAskListResultByFile.class, dataMap, null);
		}
	}
}
