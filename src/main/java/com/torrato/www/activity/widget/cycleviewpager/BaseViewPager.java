/*
 * Extends FinalViewPager with a switch over gesture interception: when scrolling is turned off,
 * onInterceptTouchEvent returns false, so swipes reach child views instead of paging. Both
 * constructors also clear the inherited isFixTouch flag.
 */
package com.torrato.www.activity.widget.cycleviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.torrato.www.activity.widget.FinalViewPager;

/**
 * 这个提供一个控制是否拦截滑动事件的方法
 */
public class BaseViewPager extends FinalViewPager {

    public BaseViewPager(Context context) {
        super(context);

        isFixTouch = false;
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        isFixTouch = false;
    }

    private boolean scrollable = true;
    public void setScrollable(boolean enable) {
        scrollable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable ? super.onInterceptTouchEvent(ev) : false;
    }
}
