/*
 * Builds a list page for a single name passed in through the fragment arguments. onCreateView
 * inflates the layout, records the channel index, stores the first page in
 * POQDConstant.PageHashMap and starts the first request. It then attaches refresh and item-click
 * listeners, which register themselves on the list. The same name is the key at every step.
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
 * 按名称显示的列表页(资讯频道、我的订阅)：名称同时是请求、刷新和点击用的键，
 * 地址由POQDListViewSetOnRefreshListener.pageUrl按名称给出。
 */
public class POQDLocalFragment extends POQDBaseFragment {

	public static final String ARG_TITLE = "title";

	public static POQDLocalFragment newInstance(String title) {
		POQDLocalFragment f = new POQDLocalFragment();
		Bundle b = new Bundle();
		b.putString(ARG_TITLE, title);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments exist only when the fragment was made through newInstance; an instance built
		// with the plain constructor fails here.
		String title = getArguments().getString(ARG_TITLE);
		View view = inflater.inflate(R.layout.fragment_local_layout, null);
		mRefreshListView = (WalkCloudsRefreshListView) view.findViewById(R.id.fragment_local_layout_RefreshListView);
		getPosition(title);
		// Load-more reads this entry and asks for the next page, so with pager 1 the first
		// load-more requests page 2.
		POQDConstant.PageHashMap.put(title, pager);
		httpUtils.asynGet(getActivity(), POQDListViewSetOnRefreshListener.pageUrl(title, pager),
				mRefreshListView, title);
		// Both listeners are built only for their registration; after that the list holds the only
		// references to them.
		new POQDListViewSetOnRefreshListener(getActivity(), mRefreshListView, title);
		new POQDListViewSetOnItemClickListener(getActivity(), mRefreshListView, title);
		return view;
	}
}
