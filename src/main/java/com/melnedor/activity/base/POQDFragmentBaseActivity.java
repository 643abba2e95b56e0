/*
 * Base for the pager screens; it wires a promotion adapter into a ViewPager and its tab strip in
 * one call.
 */
package com.melnedor.activity.base;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.melnedor.adapters.POQDRecommendedAdapter;
import com.melnedor.constant.POQDConstant;
import com.melnedor.views.WalkCloudsTabStrip;

/**
 * Base of the regional part's screens made of fragment pages.
 */
public class POQDFragmentBaseActivity extends FragmentActivity {

	/**
	 * Shows the promotion pages in the pager, with the tab strip following it. Without an
	 * adapter given, one is made on this screen's fragment manager; it is also kept in
	 * POQDConstant.POQDRecommendedAdapter.
	 */
	public void setPOQDRecommendedAdapter(WalkCloudsTabStrip tabs, ViewPager pager,
			POQDRecommendedAdapter adapter) {
		if (adapter == null) {
			adapter = new POQDRecommendedAdapter(getSupportFragmentManager());
		}
		// The adapter is stored in the shared static before use, so other code reading
		// POQDConstant.POQDRecommendedAdapter sees the same adapter this pager shows.
		POQDConstant.POQDRecommendedAdapter = adapter;
		pager.setAdapter(adapter);
		// The strip is attached after setAdapter, so it joins a pager that already has its pages.
		tabs.setViewPager(pager);
	}
}
