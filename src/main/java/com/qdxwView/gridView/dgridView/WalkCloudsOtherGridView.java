/*
 * Measures with an AT_MOST height of Integer.MAX_VALUE shifted right by two, the largest size a
 * measure spec holds. The grid is then as tall as all its rows, and a surrounding ScrollView does
 * the scrolling.
 */
package com.qdxwView.gridView.dgridView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView里的GridView：按全部内容的高度测量，不自己滚动。
 */
public class WalkCloudsOtherGridView extends GridView {

	public WalkCloudsOtherGridView(Context context) {
		super(context);
	}

	public WalkCloudsOtherGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
