/*
 * Receives playback state callbacks for the full-screen video activity and acts on some of them.
 * Play, pause and stop are only logged. Completion finishes the activity, and an error resets the
 * activity's video view when it exists. Restart and resume do nothing.
 */
package com.torrato.www.activity.ui;

import android.util.Log;

import com.activity.video.PDVideoStateChangeListener;

class FullScreenVideoStateListener implements PDVideoStateChangeListener {
    final MyPDVideoFullScreenActivity activity;

    FullScreenVideoStateListener(MyPDVideoFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPlay() {
        Log.e("***********", "--------------------MyPDVideoFullScreenActivity onPlay");

    }

    @Override
    public void onPause() {
        Log.e("***********", "--------------------MyPDVideoFullScreenActivity onPause");
    }

    @Override
    public void onStop() {
        Log.e("***********", "--------------------MyPDVideoFullScreenActivity onStop");
    }

    @Override
    public void onComplete() {
        Log.e("***********", "--------------------MyPDVideoFullScreenActivity onComplete");

        // 放完整个视频后退出全屏界面
        activity.finish();
    }

    @Override
    public void onError(int what, int extra) {
        // pdVideoView is read from the activity when the error arrives, so this check skips the
        // reset when that field is null.
        if (activity.pdVideoView != null) {
            activity.pdVideoView.reset();
        }
    }
}
