/*
 * Fills a horizontal container with one equal-width TextView per adapter page and keeps the
 * selected tab in step with the pager. A tab click sets the pager's page, and the pager's
 * page-selected callback recolours the tabs and redraws the underline under currentPosition.
 * setViewPager must be called once the pager has its adapter; tabs are built only then, so a later
 * change in page count is not shown.
 */
package com.melnedor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager上方的标签条：每页一个标签(文字取自adapter的页标题)，
 * 点标签翻到该页，当前页的标签变红并画下划线。
 */
public class WalkCloudsTabStrip extends HorizontalScrollView {

	private static final int SELECTED_COLOR = Color.parseColor("#E53935");
	private static final int NORMAL_COLOR = Color.parseColor("#333333");

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private ViewPager pager;
	private int currentPosition = 0;

	public WalkCloudsTabStrip(Context context) {
		this(context, null);
	}

	public WalkCloudsTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		// HorizontalScrollView skips onDraw by default, and the underline needs it.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
		indicatorPaint.setColor(SELECTED_COLOR);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This replaces any page change listener set earlier through the same setter.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		buildTabs();
	}

	/** 按adapter的当前页数建标签 */
	private void buildTabs() {
		tabsContainer.removeAllViews();
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(16);
			tab.setPadding(24, 0, 24, 0);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// A width of 0 with weight 1 shares the strip's width equally among the tabs.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		selectTab(pager.getCurrentItem());
	}

	private void selectTab(int position) {
		currentPosition = position;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab != null) {
			// The underline is 6 pixels high along the bottom, spanning the selected tab's left
			// and right edges; getChildAt gives null when no tab exists at that position.
			canvas.drawRect(tab.getLeft(), getHeight() - 6, tab.getRight(), getHeight(), indicatorPaint);
		}
	}
}
