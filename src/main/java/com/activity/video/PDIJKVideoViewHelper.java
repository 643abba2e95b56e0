/*
 * Adapts a PDVideoPlayView to the PDVideoViewHelper contract, so a PDVideoView can drive play,
 * pause, seek and full-screen resizing through one object. attach builds the player inside the
 * given frame and wires its full-screen button, completion and restart callbacks. The other
 * control methods then forward to that player and report each change to the optional state
 * listener. Full-screen requests go out through pdVideoView.reSize, while isFullScreen is set only
 * in this class's reSize.
 */
package com.activity.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.zenmero.media.PDVideoPlayView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PDIJKVideoViewHelper implements PDVideoViewHelper {

    private PDVideoPlayView pdPlayerView;

    private PDVideoView pdVideoView;
    /**
     * True after reSize(2) and false after any other mode. The button, completion and detach
     * handlers read it to decide whether to leave full screen first.
     */
    private boolean isFullScreen;

    private Context context;
    private PDVideoStateChangeListener pdVideoStateChangeListener;

    /**
     * Only stores its arguments, and no player exists until attach runs. Before then the guarded
     * methods skip the player calls, and the getters return 0 and false.
     */
    public PDIJKVideoViewHelper(Context context, PDVideoView pdVideoView, final PDVideoStateChangeListener pdVideoStateChangeListener) {
        this.context = context;
        this.pdVideoView = pdVideoView;
        this.pdVideoStateChangeListener = pdVideoStateChangeListener;
    }

    @Override
    public void attach(ViewGroup videoViewRoot, ViewGroup frame) {
        pdPlayerView = new PDVideoPlayView(context);
        pdPlayerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(pdPlayerView);
        pdPlayerView.getMediaController().getPlayFull().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // 3 leaves full screen, 2 enters it
                if (isFullScreen) {
                    pdVideoView.reSize(true, 3);

                } else {
                    pdVideoView.reSize(true, 2);
                }
            }
        });

        // On natural end, this leaves full screen first, stops whatever video the manager holds as
        // current, and then reports completion.
        pdPlayerView.setCompletionListener(new PDVideoPlayView.CompletionListener() {
            @Override
            public void completion(IMediaPlayer iMediaPlayer) {
                if (isFullScreen) {
                    pdVideoView.reSize(true, 3);
                }
                PDVideoManager.getInstance().stop();
                if (pdVideoStateChangeListener != null)
                    pdVideoStateChangeListener.onComplete();
            }
        });
        pdPlayerView.setPlayStatusListener(new PDVideoPlayView.PlayStatusListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onRestart() {
                if (pdVideoStateChangeListener != null)
                    pdVideoStateChangeListener.onRestart();
            }
        });
    }

    @Override
    public void dettach(ViewGroup frame) {
        if (pdPlayerView != null) {
            // Full screen is left before the player is stopped and released; the player reference
            // itself is kept.
            if (isFullScreen) {
                pdVideoView.reSize(true, 3);
            }
            pdPlayerView.stop();
            pdPlayerView.release();
        }
    }

    @Override
    public void setStatusImage(int resId, String state) {

    }

    @Override
    public void play(PDVideo pdVideo, long seekTime) {
        if (pdPlayerView != null) {
            // A seekTime of 12 becomes seekTo(12000); zero or a negative value skips the seek. The
            // video view and the listener are told about play even if attach never ran.
            pdPlayerView.start(pdVideo.getUrl());
            // The interface gives the start point in seconds; the player seeks in milliseconds.
            if (seekTime > 0) {
                pdPlayerView.seekTo((int) (seekTime * 1000));
            }
        }

        pdVideoView.onPlay();
        if (pdVideoStateChangeListener != null)
            pdVideoStateChangeListener.onPlay();
    }

    @Override
    public void stop() {
        if (pdPlayerView != null) {
            pdPlayerView.stop();
        }
        if (pdVideoStateChangeListener != null)
            pdVideoStateChangeListener.onStop();
    }

    @Override
    public void pause() {
        if (pdPlayerView != null) {
            pdPlayerView.pause();
        }
        pdVideoView.onPause();
        if (pdVideoStateChangeListener != null)
            pdVideoStateChangeListener.onPause();
    }

    @Override
    public void resume() {
        if (pdPlayerView != null) {
            // Resuming uses the player's reStart, the same call as reStart() below. The only
            // difference is that this method also reports onResume.
            pdPlayerView.reStart();
        }
        if (pdVideoStateChangeListener != null)
            pdVideoStateChangeListener.onResume();
    }

    @Override
    public void reStart() {
        if (pdPlayerView != null) {
            pdPlayerView.reStart();

        }
    }

    @Override
    public long getSeekPosition() {
        return pdPlayerView == null ? 0 : pdPlayerView.getSeekPosition();
    }

    @Override
    public boolean isPlaying() {
        return pdPlayerView == null ? false : pdPlayerView.isPlay();
    }

    @Override
    public void reset() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void reSize(final int mode) {
        // Mode 2 means full screen and swaps the button to the shrink icon. Any other mode, such
        // as 3, clears the flag and shows the expand icon.
        if (mode == 2) {
            isFullScreen = true;
            pdPlayerView.getPlayFull().setImageResource(R.drawable.video_list_small_screen);
        } else {
            isFullScreen = false;
            pdPlayerView.getPlayFull().setImageResource(R.drawable.video_list_full_screen);
        }

        // The layout refresh and focus request are queued on the view's message loop instead of
        // running inline, so they happen after this call returns.
        pdPlayerView.post(new Runnable() {
            @Override
            public void run() {
                pdPlayerView.doOnConfigurationChanged(true);
                pdPlayerView.requestFocus();
            }
        });


    }

    @Override
    public void hideMediaController() {
        // Like reSize and enableMediaController, this uses pdPlayerView without a null check, so
        // attach must have run first.
        pdPlayerView.hideController(true);
    }

    @Override
    public void enableMediaController(boolean enable) {
        pdPlayerView.getMediaController().setShowContoller(enable);
    }

    @Override
    public void setOnFullScreenClickListener(View.OnClickListener onClickListener) {
    }



}
