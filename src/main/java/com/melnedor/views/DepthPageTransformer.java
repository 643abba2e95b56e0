/*
 * Sets alpha, offset and scale on each ViewPager page from its position, where 0 is centred, -1 is
 * one page to the left and 1 is one page to the right.
 */
package com.melnedor.views;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页效果：左移的页面照常滑出，右边进来的页面从后面淡入并放大。
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View page, float position) {
		if (position < -1 || position > 1) {
			page.setAlpha(0);
		} else if (position <= 0) {
			page.setAlpha(1);
			page.setTranslationX(0);
			page.setScaleX(1);
			page.setScaleY(1);
		} else {
			page.setAlpha(1 - position);
			// 抵消默认的滑动，让页面留在原处
			page.setTranslationX(page.getWidth() * -position);
			// For example, position 0.5 gives alpha 0.5 and scale 0.875.
			float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
			page.setScaleX(scale);
			page.setScaleY(scale);
		}
	}
}
