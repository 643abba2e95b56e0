/*
 * Handler bound to the constructing thread's Looper that only holds a Context; CycleViewPager
 * overrides handleMessage inline.
 */
package com.torrato.www.activity.widget.cycleviewpager;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {

    Context context;

    public CycleViewPagerHandler(Context context) {
        super();
        this.context = context;
    }
}
