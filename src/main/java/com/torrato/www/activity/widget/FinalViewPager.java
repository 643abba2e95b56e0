/*
 * Works in dispatchTouchEvent, before the pager or its children see each event, so the ancestors
 * know at once whether they may intercept.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that, with touch fixing on, keeps its parents from taking a drag that started on
 * it, so a pager nested in another pager swipes by itself.
 */
public class FinalViewPager extends ViewPager {
    protected boolean isFixTouch = false;

    public FinalViewPager(Context context) {
        super(context);
    }

    public FinalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFixTouch(boolean fixTouch) {
        isFixTouch = fixTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isFixTouch && getParent() != null) {
            int action = ev.getActionMasked();
            // True from the down through every move, then false on up or cancel so the ancestors
            // intercept normally for the next gesture; the request passes up through each parent.
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP
                    && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
