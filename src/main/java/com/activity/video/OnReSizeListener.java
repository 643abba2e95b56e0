/*
 * Callback asking for a resize, saying whether the user clicked.
 */
package com.activity.video;

/**
 * Told by FloatingViewHelper to resize to mode, one of the PDVideoView MODE_ constants.
 */
public interface OnReSizeListener {
    void onReSize(boolean isUserClick, int mode);
}
