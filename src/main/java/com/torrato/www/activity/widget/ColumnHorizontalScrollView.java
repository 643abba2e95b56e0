/*
 * Shows or hides the right shade after setParam, after each scroll and after each layout. It
 * compares the width of the tabs to the right of the scroll position with the visible width.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * The scrolling strip of channel tabs. The right shade shows while more tabs lie beyond the right
 * edge.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
    private View contentLayout;
    private ImageView shadeRight;
    private int screenWidth;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param contentLayout the row of tabs inside this view
     * @param column the strip's container
     */
    public void setParam(Context context, int screenWidth, View contentLayout, ImageView shadeRight, View column) {
        this.screenWidth = screenWidth;
        this.contentLayout = contentLayout;
        this.shadeRight = shadeRight;
        updateShade();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateShade();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateShade();
    }

    private void updateShade() {
        if (shadeRight == null || contentLayout == null) {
            return;
        }
        // Before the first layout getWidth() is 0, so the screen width given to setParam is used
        // instead.
        int visibleWidth = getWidth() > 0 ? getWidth() : screenWidth;
        // Example: tabs 900 px wide in a 720 px view, scrolled 100 px, leave 800 > 720 and show
        // the shade; scrolled 200 px, 700 does not exceed 720 and the shade hides.
        boolean moreOnRight = contentLayout.getWidth() - getScrollX() > visibleWidth;
        shadeRight.setVisibility(moreOnRight ? View.VISIBLE : View.GONE);
    }
}
