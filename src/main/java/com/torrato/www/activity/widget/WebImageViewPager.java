/*
 * A ViewPager whose touch interception catches two exception types from the base class instead of
 * letting them propagate.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class WebImageViewPager extends ViewPager {
    public WebImageViewPager(Context context) {
        super(context);
    }

    public WebImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When either exception is thrown the event is not intercepted, leaving it to the child
        // views.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }
}
