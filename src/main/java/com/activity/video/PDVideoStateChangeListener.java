/*
 * Callbacks through which a player reports its playback state changes.
 */
package com.activity.video;

public interface PDVideoStateChangeListener  {
    void onPlay();
    void onPause();
    void onStop();
    void onError(int what,int extra);
    void onComplete();
    void onRestart();
    void onResume();
}
