/*
 * Builds the sports tab like the picture tab, both extending POQDBaseFragment. It inflates the
 * shared list layout, requests the current page of the sports module into the refresh list,
 * attaches pull-to-refresh and item-click listeners, and records the page under POQDAllTitle[4] in
 * the shared page map.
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

public class POQDSportsFragment extends POQDBaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_local_layout, null);
		mRefreshListView = (WalkCloudsRefreshListView) view.findViewById(R.id.fragment_local_layout_RefreshListView);
		
		// pager comes from the base class; the sports module ID constant follows the page number
		// in the query.
		String data_url = "http://publish.news.example/api/posts.ashx?action=list&per=20&page=" + pager + POQDConstant.POQDSportsModuleIDUrl;
		getPosition(POQDConstant.POQDAllTitle[4]);
		// 新闻
		httpUtils.asynGet(getActivity(), data_url, mRefreshListView,POQDConstant.POQDAllTitle[4]);
		// 给listivew设置刷新
		new POQDListViewSetOnRefreshListener(getActivity(),
				mRefreshListView, POQDConstant.POQDAllTitle[4]);
		POQDConstant.PageHashMap.put(POQDConstant.POQDAllTitle[4], pager);
		// 给listview添加监听事件
		new POQDListViewSetOnItemClickListener(getActivity(),
				mRefreshListView, POQDConstant.POQHorizontalScrollViewTitle[0]);
		return view;
	}

}
