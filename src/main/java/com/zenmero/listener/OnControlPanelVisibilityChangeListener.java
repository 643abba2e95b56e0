/*
 * Callback receiving a boolean that reports whether the control panel is showing.
 */
package com.zenmero.listener;

public interface OnControlPanelVisibilityChangeListener {
    public void change(boolean isShowing);
}
