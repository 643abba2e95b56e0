/*
 * Pages the home channels, one fragment per position, from a private copy of the list it is given.
 */
package com.melnedor.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 首页各频道的翻页，每个频道一个Fragment。频道改过后会换上新的适配器，
 * 所以旧页面不留，每次都用列表里的Fragment。
 */
public class POQDNewsPagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Fragment> fragments;

	public POQDNewsPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		// The copy keeps later changes to the caller's list from changing this pager's count while
		// it is shown.
		this.fragments = new ArrayList<Fragment>(fragments);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes every page count as changed on notifyDataSetChanged, so
		// the pager drops and rebuilds all of its pages.
		return POSITION_NONE;
	}
}
