/*
 * Turns the horizontal pager into a vertical one. A page transformer cancels each page's
 * horizontal offset and moves the page down by its position instead. Touch events get their x and
 * y swapped, each scaled to the view's size, so a vertical drag reaches ViewPager as a horizontal
 * one.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pager whose pages follow one another from top to bottom: each page is drawn moved down by its
 * offset, and vertical drags are handed to the pager as horizontal ones.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turns off the edge glow, which would otherwise appear on the left and right edges.
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Undo the horizontal slide and move the page vertically instead.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        });
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            // Each coordinate is scaled by the ratio of the other dimension. In a 1080x1920 view,
            // a touch at (100, 480) becomes (270, about 177.8). Doing this twice gives back the
            // original point.
            ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The same event object goes on to the children afterwards, so the swap is undone here to
        // give them their real coordinates.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
