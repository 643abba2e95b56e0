/*
 * Pages through views that the caller has already built. The list is held by reference, so changes
 * to it must be followed by notifyDataSetChanged. Each page object is the view itself, added to
 * the container when shown and removed when destroyed.
 */
package com.melnedor.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 图片详情的翻页：每页是一个已建好的View。
 */
public class PhotoDetailViewPagerAdapter extends PagerAdapter {

	private List<View> views;

	public PhotoDetailViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
