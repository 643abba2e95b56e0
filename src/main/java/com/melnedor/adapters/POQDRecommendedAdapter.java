/*
 * Pages the promotion screen. The count and the tab titles both come from
 * POQDConstant.RecommendedMessage, and each page is a POQDPromotionFragment created for its
 * position. getItem runs only when the FragmentManager has no fragment for that position.
 */
package com.melnedor.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melnedor.constant.POQDConstant;
import com.melnedor.fragments.POQDPromotionFragment;

/**
 * 推广页的翻页：标签取自RecommendedMessage，每页一个推广Fragment。
 */
public class POQDRecommendedAdapter extends FragmentPagerAdapter {

	public POQDRecommendedAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return POQDConstant.RecommendedMessage[position];
	}

	@Override
	public int getCount() {
		return POQDConstant.RecommendedMessage.length;
	}

	@Override
	public Fragment getItem(int position) {
		return POQDPromotionFragment.newInstance(position);
	}
}
