/*
 * Holds one helper that grows a child view's touch area through its parent's TouchDelegate.
 */
package com.torrato.www.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class ViewUtils {

    /**
     * Lets touches up to extra pixels outside the view reach it, through its parent. The area is
     * set after the next layout, once the view's bounds are known.
     */
    public static void expandViewRange(final View view, final int extra) {
        // A view with no parent yet gets nothing, and the call is not retried.
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                // The hit rect is in the parent's coordinates, as TouchDelegate needs. Example: a
                // 40 x 40 view at (100,100) with extra 10 answers touches from (90,90) to
                // (150,150).
                view.getHitRect(bounds);
                bounds.left -= extra;
                bounds.top -= extra;
                bounds.right += extra;
                bounds.bottom += extra;
                // A parent holds only one delegate, so expanding a second child of the same parent
                // replaces the first one's.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
