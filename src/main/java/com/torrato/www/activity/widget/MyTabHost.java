/*
 * A TabHost that also reports taps on the tab that is already selected, through an optional
 * listener, before doing the normal tab switch.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

import com.torrato.www.utils.MLog;

public class MyTabHost extends TabHost {

    public interface OnReSelectTabListener {
        void onReSelect(int id, String tag);
    }

    private OnReSelectTabListener onReSelectTabListener = null;

    public void setOnReSelectTabListener(OnReSelectTabListener listener) {
        onReSelectTabListener = listener;
    }

    public MyTabHost(Context context) {
        super(context);
    }

    public MyTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentTab(int index) {
        MLog.i("setCurrentTab " + index);
        // The comparison must run before super.setCurrentTab, which changes the current tab; the
        // base switch still runs whether or not the listener fired.
        if (index == getCurrentTab() && onReSelectTabListener != null) {
            onReSelectTabListener.onReSelect(index, getCurrentTabTag());
        }
        super.setCurrentTab(index);
    }
}
