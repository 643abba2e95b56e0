/*
 * Hands both the intercept decision and the touch handling to the helper once one is set, so the
 * helper alone decides which events the panel takes. Until then it behaves as a plain
 * RelativeLayout.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.torrato.www.gesture.ScrollGestureHelper;

/**
 * The caption panel of the picture screen; once a ScrollGestureHelper is set, vertical drags raise
 * and drop it through the helper.
 */
public class PictureGestureRelativeLayout extends RelativeLayout {
    private ScrollGestureHelper helper;

    public PictureGestureRelativeLayout(Context context) {
        super(context);
    }

    public PictureGestureRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHelper(ScrollGestureHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // What the helper returns here decides whether the panel's children still get the gesture.
        return helper != null ? helper.onInterceptTouchEvent(ev) : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return helper != null ? helper.onTouchEvent(ev) : super.onTouchEvent(ev);
    }
}
