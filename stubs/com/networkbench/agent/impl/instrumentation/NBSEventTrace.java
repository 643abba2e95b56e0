package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for NetworkBench's event trace: click and touch events are not recorded.
 */
public class NBSEventTrace {

    public static void onClickEvent(View view) {
    }

    public static void onTouchEvent(View view, MotionEvent event) {
    }
}
