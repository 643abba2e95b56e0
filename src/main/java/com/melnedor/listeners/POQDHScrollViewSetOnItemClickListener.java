/*
 * Makes a title in the home scroll bar switch the pager to the same index and mark that tab
 * through the static POQDHorizontalScrollView.selectTab. Tab indexes and page indexes must
 * therefore line up.
 */
package com.melnedor.listeners;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnedor.views.POQDHorizontalScrollView;

/**
 * 首页标题横滚条上的一个标题：点它翻到对应频道并选中它。构造时就注册到该标题上。
 */
public class POQDHScrollViewSetOnItemClickListener implements View.OnClickListener {

	private ViewPager viewPager;
	private int index;

	public POQDHScrollViewSetOnItemClickListener(LinearLayout itemLayout, ViewPager viewPager,
			TextView itemTextView, int index, LinearLayout.LayoutParams params) {
		this.viewPager = viewPager;
		this.index = index;
		itemTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		viewPager.setCurrentItem(index);
		POQDHorizontalScrollView.selectTab(index);
	}
}
