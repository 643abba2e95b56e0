/*
 * Pages the subscription screen, taking the count and titles from
 * POQDConstant.SubscribeListMessage. Page 0 is a POQDLocalFragment named by the first title; every
 * other position gets a POQDRecommendSubscriptionFragment built with its position.
 */
package com.melnedor.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melnedor.constant.POQDConstant;
import com.melnedor.fragments.POQDLocalFragment;
import com.melnedor.fragments.POQDRecommendSubscriptionFragment;

/**
 * 订阅页的翻页：标签取自SubscribeListMessage，第0页是我的订阅，第1页是推荐订阅。
 */
public class POQDSubscribeAdapter extends FragmentPagerAdapter {

	public POQDSubscribeAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return POQDConstant.SubscribeListMessage[position];
	}

	@Override
	public int getCount() {
		return POQDConstant.SubscribeListMessage.length;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			// This title is the key that POQDListViewSetOnRefreshListener matches to pick the
			// my-subscription address and the page entry.
			return POQDLocalFragment.newInstance(POQDConstant.SubscribeListMessage[0]);
		}
		return POQDRecommendSubscriptionFragment.newInstance(position);
	}
}
