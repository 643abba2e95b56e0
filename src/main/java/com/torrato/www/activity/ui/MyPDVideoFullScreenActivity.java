/*
 * Full-screen video screen that keeps the base player and, through the two factory methods, swaps
 * in this app's close-button and state-change listeners, each built with this Activity.
 */
package com.torrato.www.activity.ui;

import android.view.View;

import com.activity.video.PDVideoFullScreenActivity;
import com.activity.video.PDVideoStateChangeListener;

/**
 * The news detail's full-screen video: PDVideoFullScreenActivity with this app's close and state
 * listeners, which also reset the video after an error.
 */
public class MyPDVideoFullScreenActivity extends PDVideoFullScreenActivity {

    @Override
    protected View.OnClickListener createCloseClickListener() {
        return new FullScreenCloseClickListener(this);
    }

    @Override
    protected PDVideoStateChangeListener createVideoStateChangeListener() {
        return new FullScreenVideoStateListener(this);
    }
}
