/*
 * Checks in one Robolectric test that the library module's app_name resolves to the same text as
 * the app's own, and that WebImageViewPager works with a support-library PagerAdapter. The pager
 * is given three bare pages and should keep a chosen current item and let a stray move event pass.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torrato.www.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class WebImageViewPagerTest {

    @Test
    public void resourcesAndSupportPagerWorkTogether() {
        Context context = RuntimeEnvironment.getApplication();
        // The fixed id in the library's own R class names the app's own string.
        assertEquals(context.getString(R.string.app_name),
                context.getString(com.torrato.www.mylibrary.R.string.app_name));

        WebImageViewPager pager = new WebImageViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // This matches because instantiateItem returns the added view itself as the page's
                // key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = new View(container.getContext());
                container.addView(view);
                return view;
            }
        });
        // Set before any layout has happened; index 2 is the last valid one for a count of 3, and
        // the check confirms it is kept.
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
        // Both event times come from uptimeMillis, the clock MotionEvent times are measured on.
        long now = SystemClock.uptimeMillis();
        // A move with no down before it is left to the children.
        assertFalse(pager.onInterceptTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0)));
    }
}
