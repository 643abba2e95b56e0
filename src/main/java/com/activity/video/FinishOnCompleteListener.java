/*
 * Playback-state listener that reacts only to completion: when the video finishes, it closes the
 * given full-screen activity and writes an error-level log entry. Every other callback does
 * nothing.
 */
package com.activity.video;

import android.util.Log;

class FinishOnCompleteListener implements PDVideoStateChangeListener {

    final PDVideoFullScreenActivity activity;

    FinishOnCompleteListener(PDVideoFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlay() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onError(int what, int extra) {
    }

    @Override
    public void onComplete() {
        activity.finish();
        Log.e("***********", "--------------------");
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {

    }
}
