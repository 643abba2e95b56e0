/*
 * Stretches every ViewPager scroll to scrollFactor times its requested duration and eases it with
 * a quintic ease-out curve, once installed into a pager's private scroller field.
 */
package com.qdxwView.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 放慢ViewPager翻页动画的Scroller。
 */
public class CustomDurationScroller extends Scroller {

	/** 翻页时长是默认时长的倍数 */
	private double scrollFactor = 3;

	private static final Interpolator INTERPOLATOR = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			t -= 1.0f;
			// For example, t = 0.5 gives 1 - 0.03125 = 0.96875, so most of the movement happens
			// early.
			return t * t * t * t * t + 1.0f;
		}
	};

	public CustomDurationScroller(Context context) {
		super(context, INTERPOLATOR);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
	}

	/** 把本Scroller装进ViewPager，代替它自带的Scroller */
	public void initViewPagerScroll(ViewPager viewPager) {
		try {
			// If the field lookup or assignment fails, the error is printed and the pager keeps
			// its own scroller.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewPager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
