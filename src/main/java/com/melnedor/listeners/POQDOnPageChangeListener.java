/*
 * Keeps the title bar in step with paging by passing every selected page position to
 * POQDHorizontalScrollView.selectTab.
 */
package com.melnedor.listeners;

import android.support.v4.view.ViewPager;

import com.melnedor.views.POQDHorizontalScrollView;

/**
 * 首页翻到哪个频道，标题横滚条就选中并滚到哪个标题。
 */
public class POQDOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	public POQDOnPageChangeListener(ViewPager viewPager) {
	}

	@Override
	public void onPageSelected(int position) {
		POQDHorizontalScrollView.selectTab(position);
	}
}
