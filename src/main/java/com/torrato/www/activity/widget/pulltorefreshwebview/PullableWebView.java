/*
 * Reports to PullToRefreshLayout whether the page is at its top or bottom, and each direction can
 * be turned off. canPullUp also records the scroll position, which scrollToPx later restores.
 */
package com.torrato.www.activity.widget.pulltorefreshwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView a PullToRefreshLayout pulls down at its top and up at its bottom, each only while
 * enabled.
 */
public class PullableWebView extends WebView implements Pullable {
    private boolean enablePullDown = true;
    private boolean enablePullUp = true;
    /** Where the page stood when it was last pulled up. */
    private int pulledUpAt = 0;

    public PullableWebView(Context context) {
        super(context);
    }

    public PullableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnablePullDown(boolean enablePullDown) {
        this.enablePullDown = enablePullDown;
    }

    public void setEnablePullUp(boolean enablePullUp) {
        this.enablePullUp = enablePullUp;
    }

    @Override
    public boolean canPullDown() {
        // Pulling down is allowed only while scrolled to the very top.
        return enablePullDown && getScrollY() == 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean canPullUp() {
        // The content height is scaled to pixels before the comparison. For example, 2000 with
        // scale 1.5 is 3000px; in an 800px view, the bottom is any scrollY of 2200 or more.
        boolean atBottom = getScrollY() >= getContentHeight() * getScale() - getMeasuredHeight();
        if (enablePullUp && atBottom) {
            // Side effect: every check made at the bottom overwrites the saved position.
            pulledUpAt = getScrollY();
            return true;
        }
        return false;
    }

    /**
     * Returns the page to where it stood when pulled up, so appended content follows on.
     */
    public void scrollToPx() {
        scrollTo(0, pulledUpAt);
    }
}
