/*
 * Callbacks for moving a search view: the raw MotionEvent, and horizontal deltaX updates with an
 * action string.
 */
package com.torrato.www.activity.listener;

import android.view.MotionEvent;

public interface OnSearchViewMoveListener {
    public void OnMoveEvent(MotionEvent event);

    public void onMoreShow(float deltaX, String action);

    public void onLessHalfShow(float deltaX, boolean needAnimation);

    public void onMove(float deltaX, String action);
}
