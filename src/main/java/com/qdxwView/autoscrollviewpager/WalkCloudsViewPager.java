/*
 * Runs a self-reposting task on the main looper that advances one page per interval while auto
 * scroll is on. The touching flag, updated on every dispatched touch, makes a tick skip its page
 * change without stopping the cycle.
 */
package com.qdxwView.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可自动翻页的ViewPager：startAutoScroll后每隔interval毫秒翻到下一页，
 * 到最后一页后回到第一页；手指按住时暂停。
 */
public class WalkCloudsViewPager extends ViewPager {

	private long interval = 4000;
	private boolean autoScroll = false;
	private boolean touching = false;
	/** 调用者给的两端处理方式，只记下；自动翻页到最后一页后总是回到第一页 */
	private int slideBorderMode = 0;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			if (!autoScroll) {
				return;
			}
			PagerAdapter adapter = getAdapter();
			if (!touching && adapter != null && adapter.getCount() > 1) {
				int next = getCurrentItem() + 1;
				// For example, with 3 pages, item 2 goes back to item 0.
				setCurrentItem(next >= adapter.getCount() ? 0 : next, true);
			}
			// Reposts even when the page did not move, so a pause for touch or for a single page
			// only delays the next try.
			handler.postDelayed(this, interval);
		}
	};

	public WalkCloudsViewPager(Context context) {
		super(context);
	}

	public WalkCloudsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	public void startAutoScroll() {
		autoScroll = true;
		// Removing any pending task first keeps repeated starts from queueing two tasks and
		// doubling the rate.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		autoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// Only DOWN and MOVE count as touching; any other action, including UP and CANCEL, clears
		// the flag.
		touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
