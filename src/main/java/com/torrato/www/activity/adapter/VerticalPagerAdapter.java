package com.torrato.www.activity.adapter;

import android.support.v4.view.PagerAdapter;

/**
 * The adapter of a VerticalViewPager; pages are supplied as for any ViewPager.
 */
public abstract class VerticalPagerAdapter extends PagerAdapter {
}
