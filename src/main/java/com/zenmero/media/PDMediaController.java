/*
 * Finds the video view and the controller frame in a player layout, inflates the control bar into
 * that frame and wires the play/pause button. The click handler chooses among pause, restart and
 * start from the video's current state and from showingPause, which tracks the icon on display.
 * PDIJKVideoView calls updatePausePlay to keep the icon in step with its target state, when this
 * controller has been set on it.
 */
package com.zenmero.media;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Control bar of the PDIJKVideoView found in the same player layout: a play/pause button and the
 * full-screen button, shown in the layout's media_controller frame. start() resumes a paused
 * video; after the video has ended only reStart() plays it again, from its beginning.
 */
public class PDMediaController {

    private PDIJKVideoView videoView;
    private View controllerView;
    private ImageView playPause;
    private ImageView playFull;
    private onReStartListener reStartListener;
    /**
     * True while the pause icon is shown; it is set only in updatePausePlay.
     */
    private boolean showingPause;

    public PDMediaController(Context context, View playerView) {
        videoView = (PDIJKVideoView) playerView.findViewById(R.id.video_view);
        controllerView = playerView.findViewById(R.id.media_controller);
        // Attached to the frame at once, so the buttons can be found inside it right after.
        LayoutInflater.from(context).inflate(R.layout.pd_media_controller, (ViewGroup) controllerView, true);
        playPause = (ImageView) controllerView.findViewById(R.id.iv_controller_play);
        playFull = (ImageView) controllerView.findViewById(R.id.iv_controller_full);
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (videoView.isPlaying()) {
                    pause();
                } else if (videoView.getCurrentState() == PDIJKVideoView.STATE_PLAYBACK_COMPLETED) {
                    reStart();
                } else if (showingPause) {
                    pause();
                    // Sets the icon here too, since the video view updates it only when this
                    // controller has been set on it.
                    updatePausePlay(false);
                } else {
                    start();
                }
            }
        });
    }

    /**
     * No listener is set on this button here; callers take it to handle full screen.
     */
    public ImageView getPlayFull() {
        return playFull;
    }

    public void setShowContoller(boolean isShowContoller) {
        controllerView.setVisibility(isShowContoller ? View.VISIBLE : View.GONE);
    }

    public void setReStartListener(onReStartListener reStartListener) {
        this.reStartListener = reStartListener;
    }

    public void start() {
        // Keeps start from restarting a finished video; reStart does that and also tells the
        // listener.
        if (videoView.getCurrentState() != PDIJKVideoView.STATE_PLAYBACK_COMPLETED) {
            videoView.start();
        }
    }

    public void pause() {
        videoView.pause();
    }

    public void reStart() {
        videoView.start();
        if (reStartListener != null) {
            reStartListener.onPlayRestart();
        }
    }

    /**
     * The orientation asked for, else the one the configuration shows: landscape or portrait.
     */
    public int getScreenOrientation(Activity activity) {
        int requested = activity.getRequestedOrientation();
        if (requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return requested;
        }
        // Example: a requested SCREEN_ORIENTATION_SENSOR falls through, and a landscape
        // configuration then gives SCREEN_ORIENTATION_LANDSCAPE.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    void updatePausePlay(boolean playing) {
        showingPause = playing;
        playPause.setImageResource(playing ? R.drawable.mediacontroller_pause : R.drawable.mediacontroller_play);
    }

    public interface onReStartListener {
        void onPlayRestart();
    }
}
