/*
 * Builds the picture tab from fields inherited from POQDBaseFragment. It inflates the shared list
 * layout, starts an asynchronous load of the current page into the refresh list, attaches
 * pull-to-refresh and item-click listeners, and records the page number in the shared static page
 * map.
 */
package com.melnedor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnedor.constant.POQDConstant;
import com.melnedor.listeners.POQDListViewSetOnItemClickListener;
import com.melnedor.listeners.POQDListViewSetOnRefreshListener;
import com.qdxwView.listView.WalkCloudsRefreshListView;
import com.torrato.www.activity.R;

/**
 * Picture tab list. Every call here uses its title POQDAllTitle[2] as the key, for getPosition,
 * the request and the listeners.
 */
public class POQDPictureFragment extends POQDBaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_local_layout, null);
		mRefreshListView = (WalkCloudsRefreshListView) view.findViewById(R.id.fragment_local_layout_RefreshListView);
		
		// The page number sits in the middle of the query and the module ID constant is appended
		// after it, so with pager 1 the query ends in page=1 followed by that constant.
		String data_url = "http://publish.news.example/api/posts.ashx?action=list&per=20&page=" + pager +  POQDConstant.POQDPictureModuleIDUrl;
		getPosition(POQDConstant.POQDAllTitle[2]);
		// 新闻
		httpUtils.asynGet(getActivity(), data_url, mRefreshListView,POQDConstant.POQDAllTitle[2]);
		// 给listivew设置刷新
		new POQDListViewSetOnRefreshListener(getActivity(),
				mRefreshListView, POQDConstant.POQDAllTitle[2]);
		POQDConstant.PageHashMap.put(POQDConstant.POQDAllTitle[2], pager);
		// 给listview添加监听事件 
		new POQDListViewSetOnItemClickListener(getActivity(),
				mRefreshListView, POQDConstant.POQDAllTitle[2]);
		return view;
	}
}
