/*
 * Loads the cached ask list from a local file and shows it in the fragment's list. getData reads
 * the views, adapter, directory and key from the fragment, then posts a file action with key and
 * path_dir. The inner listener puts the returned data into the adapter, attaches the header/footer
 * wrapper and tells the cache listener the file step is over. getData must run before the listener
 * fires, because the listener uses the fields that getData sets.
 */
package com.torrato.www.activity.controller.ask;

import android.support.v7.widget.RecyclerView;

import com.zenmero.baserecyclerview.view.PDRecyclerView;
import com.zenmero.baserecyclerview.wrapper.HeaderAndFooterWrapper;
import com.zenmero.baserecyclerview.wrapper.LoadMoreWrapper;
import com.torrato.www.action.file.GetAskListResultByFile;
import com.torrato.www.activity.adapter.AskListAdapter;
import com.torrato.www.activity.controller.base.BaseRecyclerController;
import com.torrato.www.activity.controller.base.OnFileCacheListener;
import com.torrato.www.activity.fragment.BaseRecyclerFragment;
import com.torrato.www.controller.ActionController;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.AskListData;

import java.util.HashMap;
import java.util.Map;

/**   
 * 类描述：ask列表控制器
 * 
 */
public class AskListResultFileController extends BaseRecyclerController {

	private RecyclerView mRecyclerView;
	private PDRecyclerView mPDRecyclerView;
	private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
	private LoadMoreWrapper mLoadMoreWrapper;
	private AskListAdapter adapter = null;

	private BaseRecyclerFragment fragment = null;

	/**
	 * Only the fragment and cache listener are stored here; the views and adapter are read in
	 * getData, so each load picks up the fragment's current ones.
	 */
	public AskListResultFileController(BaseRecyclerFragment fragment, final OnFileCacheListener fileCacherListener) {
		this.fragment = fragment;
		this.fileCacherListener = fileCacherListener;
	}

	public void getData() {
		mRecyclerView = fragment.getRecyclerView();
		mPDRecyclerView = fragment.getPDRecyclerView();
		mHeaderAndFooterWrapper = fragment.getHeaderAndFooterWrapper();
		mLoadMoreWrapper = fragment.getLoadMoreWrapper();
		// When the fragment cannot refresh, the header/footer wrapper is attached before the file
		// load starts, so the list already has an adapter while it waits.
		if (!fragment.isCanRefresh()) {
			mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
		}
		adapter = (AskListAdapter) fragment.getAdapter();
		String pDir = fragment.getpDir();
		String key = fragment.getKey();
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("key", key);
		dataMap.put("path_dir", pDir);
		IResultListener resultListener = new ResultListener();
		ActionController.postFile(fragment.getActivity(), GetAskListResultByFile.class, dataMap, resultListener);
	}

	private class ResultListener implements IResultListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			String key = (String) result.get("key");
			AskListData data = (AskListData) result.get("data");
			// Missing data leaves the adapter as it was, but the wrapper is still attached and the
			// cache listener still notified, so the caller moves on either way.
			if (data != null) {
				showView(data);
			}
			mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
			if (fileCacherListener != null) {
				fileCacherListener.onFileLoadFinish();
			}
		}

		@Override
		public void onFail(int statusCode) {
			// Failure makes the same onFileLoadFinish call as success, so the listener only learns
			// that the file step has ended, not how.
			if (fileCacherListener != null) {
				fileCacherListener.onFileLoadFinish();
			}
		}

		@Override
		public void isHasMoreData(boolean isHasMoreData) {
		}
	}

	private void showView(AskListData data) {
		adapter.setData(data);
	}

}
