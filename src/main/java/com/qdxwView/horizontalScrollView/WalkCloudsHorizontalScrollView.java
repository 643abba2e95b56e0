package com.qdxwView.horizontalScrollView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 频道标题横滚条：左右两端还有未显示的标题时显示对应的阴影。
 */
public class WalkCloudsHorizontalScrollView extends HorizontalScrollView {

	private View itemLayout;
	private ImageView shadeLeft;
	private ImageView shadeRight;
	private int screenWidth;

	public WalkCloudsHorizontalScrollView(Context context) {
		super(context);
	}

	public WalkCloudsHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WalkCloudsHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 传入标题布局和两端阴影；更多按钮和外层布局属于同一标题栏，由调用者摆放。
	 */
	public void setParam(Activity activity, int screenWidth, LinearLayout itemLayout,
			ImageView shadeLeft, ImageView shadeRight, LinearLayout moreLayout,
			RelativeLayout parentLayout) {
		this.screenWidth = screenWidth;
		this.itemLayout = itemLayout;
		this.shadeLeft = shadeLeft;
		this.shadeRight = shadeRight;
		updateShades();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShades();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateShades();
	}

	private void updateShades() {
		if (itemLayout == null || shadeLeft == null || shadeRight == null) {
			return;
		}
		int visibleWidth = getWidth() > 0 ? getWidth() : screenWidth;
		// 内容没有超出可见宽度时两端都不显示阴影
		boolean moreOnLeft = getScrollX() > 0;
		boolean moreOnRight = itemLayout.getWidth() > getScrollX() + visibleWidth;
		shadeLeft.setVisibility(moreOnLeft ? View.VISIBLE : View.GONE);
		shadeRight.setVisibility(moreOnRight ? View.VISIBLE : View.GONE);
	}
}
