/*
 * Full-screen player screen. onCreate hides the title and status bar, locks landscape, then hands
 * the frame and the extra's PDVideo to PDVideoManager, starting at 0. The returned view is kept so
 * that onDestroy tears down only its own playback.
 */
package com.activity.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Plays the PDVideo given as the "data" extra on the whole screen, in landscape, through
 * PDVideoManager. The close button finishes it, and so does the end of the video; leaving stops
 * the video. Subclasses may hand other listeners for both.
 */
public class PDVideoFullScreenActivity extends Activity {

    public PDVideoView pdVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this step comes
        // before the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_pd_video_full_screen);
        findViewById(R.id.iv_full_screen_close).setOnClickListener(createCloseClickListener());
        PDVideo pdVideo = (PDVideo) getIntent().getSerializableExtra("data");
        // A missing "data" extra gives a null PDVideo here.
        pdVideoView = PDVideoManager.getInstance().play(this, (ViewGroup) findViewById(R.id.fl_full_screen_video),
                pdVideo, 0, createVideoStateChangeListener());
    }

    /**
     * Hook for subclasses; the default closes this activity.
     */
    protected View.OnClickListener createCloseClickListener() {
        return new FinishOnClickListener(this);
    }

    protected PDVideoStateChangeListener createVideoStateChangeListener() {
        return new FinishOnCompleteListener(this);
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped and detached only if the manager still shows this screen's view; a
        // video that another screen has started meanwhile keeps playing.
        if (pdVideoView != null && PDVideoManager.getInstance().getCurrentVideoView() == pdVideoView) {
            PDVideoManager.getInstance().stop();
            PDVideoManager.getInstance().detach();
        }
        super.onDestroy();
    }
}
