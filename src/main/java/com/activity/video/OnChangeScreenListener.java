/*
 * Callback interface with one method that receives the new screen mode.
 */
package com.activity.video;

/**
 * Told by FloatingViewHelper when the video view changes screen; mode is one of the PDVideoView
 * MODE_ constants.
 */
public interface OnChangeScreenListener {
    void onChangeScreen(int mode);
}
