/*
 * A ScrollView whose touch listener remembers where each press started and consumes moves that go
 * downward from that point, so only upward drags reach the normal scrolling; it also exposes its
 * total vertical scroll range to outside callers.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.gesture.ScrollGestureHelper;

public class PictureGestureScrollView extends ScrollView {

    private float startY;
    private ScrollGestureHelper helper;

    public void setHelper(ScrollGestureHelper helper) {
        this.helper = helper;
    }

    public PictureGestureScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                // Returning true consumes the event, so ScrollView's own touch handling never sees
                // it.
                boolean isIntercept = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Measured from the press point, not the previous move. Pressing at y 200,
                        // a move to 230 gives 30 and is consumed; a move to 180 gives -20 and
                        // scrolls as usual.
                        isIntercept = event.getY() - startY > 0;
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        // Cancel and other actions reset the start point; ACTION_UP leaves it as
                        // it was.
                        startY = 0;
                        break;
                }
                return isIntercept;
            }
        });
    }

    @Override
    protected int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    /**
     * computeVerticalScrollRange is protected, so this gives other classes the content height used
     * for scrolling.
     */
    public int getTotalRange() {
        return computeVerticalScrollRange();
    }
}
