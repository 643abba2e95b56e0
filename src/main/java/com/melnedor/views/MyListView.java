/*
 * Adapts the refresh list's pull and load-more callbacks to an OnRersh handler, passing this list
 * as both of its arguments.
 */
package com.melnedor.views;

import android.content.Context;
import android.util.AttributeSet;

import com.melnedor.utils.OnRersh;
import com.qdxwView.listView.WalkCloudsRefreshListView;

/**
 * 直播列表：下拉和加载更多交给OnRersh处理。
 */
public class MyListView extends WalkCloudsRefreshListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefresh(final OnRersh onRefresh) {
		setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				onRefresh.onHeaderRefresh(MyListView.this, MyListView.this);
			}

			@Override
			public void onLoadMore() {
				onRefresh.onFooterRefresh(MyListView.this, MyListView.this);
			}
		});
	}

	/** 下拉刷新结束 */
	public void endRefresh() {
		// Both end methods call the same completion, so either one ends whichever refresh is
		// running.
		onRefreshComplete();
	}

	/** 加载更多结束 */
	public void endFooterRefresh() {
		onRefreshComplete();
	}
}
