/*
 * Drives a PDLiveView on behalf of a PDVideoView. attach creates the view inside the given frame
 * and wires its play-all button to toggle full screen; dettach leaves full screen, stops the view
 * and removes it. Each control call acts on the view when it exists and then reports the matching
 * state back to the PDVideoView, so the owner's state changes even before attach. The full-screen
 * flag comes from reSize calls and is read by the button's listener.
 */
package com.activity.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Adapts PDLiveView (android.widget.VideoView) to PDVideoViewHelper, for the HLS streams that
 * PDVideoView plays. PDLiveView reports completion and errors to the PDVideoView itself; its
 * play-all button switches full screen on and off like the IJK helper's.
 */
public class PDAndroidVideoViewHelper implements PDVideoViewHelper {

    private Context context;
    private PDVideoView pdVideoView;
    private PDLiveView pdLiveView;
    /**
     * This is set only by reSize; the play-all listener reads it to request the opposite mode.
     */
    private boolean isFullScreen;

    public PDAndroidVideoViewHelper(Context context, PDVideoView pdVideoView) {
        this.context = context;
        this.pdVideoView = pdVideoView;
    }

    @Override
    public void attach(ViewGroup videoViewRoot, ViewGroup frame) {
        // A new view is made on each attach and fills the frame in both directions.
        pdLiveView = new PDLiveView(context, pdVideoView);
        frame.addView(pdLiveView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pdLiveView.getPlayAll().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // The request goes to the PDVideoView with isUserClick true; isFullScreen changes
                // only when reSize is later called on this helper.
                pdVideoView.reSize(true, isFullScreen ? PDVideoView.MODE_WINDOW : PDVideoView.MODE_FULL_SCREEN);
            }
        });
    }

    @Override
    public void dettach(ViewGroup frame) {
        if (pdLiveView != null) {
            // Full screen is left before the view is removed, so the owner is not left in
            // full-screen mode with no video.
            if (isFullScreen) {
                pdVideoView.reSize(true, PDVideoView.MODE_WINDOW);
            }
            pdLiveView.stop();
            frame.removeView(pdLiveView);
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void reSize(int mode) {
        isFullScreen = mode == PDVideoView.MODE_FULL_SCREEN;
        if (pdLiveView != null) {
            // PDLiveView has its own constant for window size; full screen and any other mode pass
            // through unchanged.
            pdLiveView.setMode(mode == PDVideoView.MODE_WINDOW ? PDLiveView.MODE_ORIGIN : mode);
        }
    }

    @Override
    public void setStatusImage(int res, String url) {

    }

    @Override
    public void play(PDVideo pdVideo, long seekSecond) {
        if (pdLiveView != null) {
            // Without an attached view, only the onPlay report happens.
            pdLiveView.setUrlPath(pdVideo.getUrl(), pdVideo.getTitle());
        }
        pdVideoView.onPlay();
    }

    @Override
    public void resume() {
        if (pdLiveView != null) {
            pdLiveView.start();
        }
        pdVideoView.onResume();
    }

    @Override
    public long getSeekPosition() {
        return pdLiveView == null ? 0 : pdLiveView.getSeekPosition();
    }

    @Override
    public void setOnFullScreenClickListener(View.OnClickListener listener) {
        if (pdLiveView != null) {
            // This replaces the toggle listener installed by attach and takes effect only after
            // attach; a listener set before attach is lost.
            pdLiveView.getPlayAll().setOnClickListener(listener);
        }
    }

    @Override
    public void enableMediaController(boolean enable) {
        if (pdLiveView != null) {
            pdLiveView.setEnableMediaController(enable);
        }
    }

    @Override
    public void hideMediaController() {
        if (pdLiveView != null) {
            pdLiveView.hideBottom(true);
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public boolean isPlaying() {
        // Always false before attach.
        return pdLiveView != null && pdLiveView.isPlaying();
    }

    @Override
    public void pause() {
        if (pdLiveView != null) {
            pdLiveView.pause();
        }
        pdVideoView.onPause();
    }

    @Override
    public void stop() {
        if (pdLiveView != null) {
            pdLiveView.stop();
        }
        pdVideoView.onStop();
    }

    @Override
    public void reStart() {
        if (pdLiveView != null) {
            pdLiveView.start();
        }
        pdVideoView.onRestart();
    }
}
