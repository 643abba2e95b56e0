/*
 * Measures the grid at the full height of all its rows, so it never scrolls within a cut-off
 * height.
 */
package com.melnedor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 电台格子：按全部内容的高度测量，格子不会在页面里被截断。
 */
public class POQDGridView extends GridView {

	public POQDGridView(Context context) {
		super(context);
	}

	public POQDGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting by two keeps the size within the spec's size bits, below the mode bits.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
