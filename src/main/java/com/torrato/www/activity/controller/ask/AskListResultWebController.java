/*
 * Fetches the first page of the ask list from the web and replaces the list with it. getData sends
 * an empty maxid, and the listener records the response time, shows the rows and caches the result
 * when a directory is set. isHasMoreData then chooses the adapter: the load-more wrapper when more
 * pages exist, or the header/footer wrapper with an end footer when none do. Failures stop the
 * refresh spinner, may show a toast and reset the refresh flag.
 */
package com.torrato.www.activity.controller.ask;

import android.app.Activity;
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
import com.torrato.www.manager.SystemManager;
import com.torrato.www.utils.MLog;

import java.util.HashMap;
import java.util.Map;

/**   
 * 类描述：ask列表网络请求控制器
 * 
 */
public class AskListResultWebController extends BaseRecyclerController {

	private RecyclerView mRecyclerView;
	private PDRecyclerView mPDRecyclerView;
	private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
	private LoadMoreWrapper mLoadMoreWrapper;
	private String pDir;
	private String key;
	private Activity context;
	private AskListAdapter adapter = null;

	public AskListResultWebController(BaseRecyclerFragment frag) {
		fragment = frag;
	}

	public void getData() {
		mRecyclerView = fragment.getRecyclerView();
		mPDRecyclerView = fragment.getPDRecyclerView();
		mHeaderAndFooterWrapper = fragment.getHeaderAndFooterWrapper();
		mLoadMoreWrapper = fragment.getLoadMoreWrapper();
		// If refresh is off, the header/footer wrapper is attached at once; isHasMoreData may swap
		// it later.
		if (!fragment.isCanRefresh()) {
			mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
		}
		adapter = (AskListAdapter) fragment.getAdapter();
		context = fragment.getActivity();
		pDir = fragment.getpDir();
		key = fragment.getKey();
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("key", key);
		// An empty maxid asks for the list from its start, while the load-more controller passes
		// the last question id.
		dataMap.put("maxid", "");
		dataMap.put("path_dir", pDir);
		IResultListener resultListener = new ResultListener();
		ActionController.postWeb(fragment.getActivity(), GetAskListResultByWeb.class, dataMap, resultListener);
	}

	private class ResultListener implements IResultListener {
		@Override
		public void onStart() {
			// The refresh flag is false while the request runs and is set back to true in both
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
			// No data counts as failure status 1, so the list keeps its old rows and the
			// login-hint toast is shown.
			if (data == null) {
				onFail(1);
				return;
			}
			String responseTimestamp = (String) result.get("time_response");
			MLog.i("responseTimestamp=" + responseTimestamp);
			// The response time is stored under the same key the request used.
			PreferenceUtils.saveStringPreference(key, responseTimestamp, App.getInstance());
			showView(data);
			if (CheckUtils.isNoEmptyStr(pDir)) {
				saveData(result);
			}
		}

		@Override
		public void onFail(int statusCode) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					mPDRecyclerView.setRefreshing(false);
				}
			}, 100);
			// Only -99, 1 and 2 produce a toast; other codes only stop the spinner and reset the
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
			// The footer is removed in both branches first, so repeated loads never stack it; e.g.
			// a first page with more data swaps in the load-more wrapper, and a later reply with
			// none puts the footer back on the header/footer wrapper.
			if (isHasMoreData) {
				mLoadMoreWrapper.setLoadMoreEnable(true);
				mHeaderAndFooterWrapper.removeFootView(fragment.getFooter_layout());
				mRecyclerView.setAdapter(mLoadMoreWrapper);
			} else {
				mHeaderAndFooterWrapper.removeFootView(fragment.getFooter_layout());
				mLoadMoreWrapper.setLoadMoreEnable(false);
				mHeaderAndFooterWrapper.addFootView(fragment.getFooter_layout());
				mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
			}
		}

	}

	private void showView(AskListData data) {
		// setData replaces the rows, and the adapter itself is notified here, not a wrapper.
		adapter.setData(data);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 缓存网络返回的数据
	 * 
	 * @param dataMap
	 */
	private void saveData(Map<String, Object> dataMap) {
		// The current time is recorded for the result's key, and isMore false is added to the map
		// before it is saved, only while the fragment still has an activity.
		String mKey = (String) dataMap.get("key");
		SystemManager.getInstance().setItemNewsInterval(mKey, System.currentTimeMillis());
		dataMap.put("isMore", false);
		if (fragment.getActivity() != null) {
			ActionController.postFile(fragment.getActivity(), SaveAskListResultByFile.class, dataMap, null);
		}
	}
}
