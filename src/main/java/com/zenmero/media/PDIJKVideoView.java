/*
 * Keeps two states: currentState is what the player has reached, and targetState is what the
 * caller last asked for. setVideoURI builds a fresh AndroidMediaPlayer and prepares it
 * asynchronously. Its prepared listener applies a pending seek and, if the target is playing,
 * starts playback. The surface callback attaches or detaches the display whenever the surface
 * comes or goes, so preparing may begin before a surface exists. start and pause report the target
 * to the PDMediaController, and completion and errors set both states.
 */
package com.zenmero.media;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Video surface on an IMediaPlayer. The state a caller asks for (start, pause) is kept while the
 * player prepares and applied once it is ready, so start() may come before or after
 * setVideoURI(). getCurrentState() returns one of the STATE_ constants.
 */
public class PDIJKVideoView extends SurfaceView {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    private Uri uri;
    private IMediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    /**
     * A seek in milliseconds asked for before the player was ready; 0 means none, so a deferred
     * seek to the very start is not applied.
     */
    private int seekWhenPrepared;
    private PDMediaController mediaController;
    private IMediaPlayer.OnCompletionListener onCompletionListener;

    public PDIJKVideoView(Context context) {
        super(context);
        init();
    }

    public PDIJKVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                // The player keeps its state; a new surface is handed over in surfaceCreated.
                if (mediaPlayer != null) mediaPlayer.setDisplay(null);
            }
        });
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setMediaController(PDMediaController mediaController) {
        this.mediaController = mediaController;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // A seek pending for the previous video does not carry over to the new one.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (uri == null) return;
        // release(false) keeps targetState, so a start() made before the URI was set still plays
        // once the player is prepared.
        release(false);
        mediaPlayer = new AndroidMediaPlayer();
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                currentState = STATE_PREPARED;
                if (seekWhenPrepared != 0) seekTo(seekWhenPrepared);
                // The state is now prepared, so start() reaches the player and sets STATE_PLAYING.
                if (targetState == STATE_PLAYING) start();
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                currentState = STATE_PLAYBACK_COMPLETED;
                targetState = STATE_PLAYBACK_COMPLETED;
                // The target is no longer playing here, so the controller shows the play icon.
                if (mediaController != null) mediaController.updatePausePlay(targetState == STATE_PLAYING);
                if (onCompletionListener != null) onCompletionListener.onCompletion(mp);
            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                currentState = STATE_ERROR;
                targetState = STATE_ERROR;
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            if (surfaceHolder != null) mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (Exception e) {
            // Any failure while setting the source or preparing leaves the view in STATE_ERROR,
            // where start and seekTo only record targets.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
        }
    }

    private boolean isInPlaybackState() {
        // True for STATE_PREPARED, STATE_PLAYING, STATE_PAUSED and STATE_PLAYBACK_COMPLETED.
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        // Set even when the player is not ready, so that onPrepared starts it later.
        targetState = STATE_PLAYING;
        if (mediaController != null) mediaController.updatePausePlay(targetState == STATE_PLAYING);
    }

    public void pause() {
        // A pause while still preparing only changes the target, which cancels a pending start.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
        if (mediaController != null) mediaController.updatePausePlay(targetState == STATE_PLAYING);
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            // Unlike release, stopPlayback always clears the target, and it first calls stop when
            // the player has been prepared.
            if (isInPlaybackState()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    /**
     * Releases the player; cleartargetstate also forgets a pending start or pause.
     */
    public void release(boolean cleartargetstate) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (cleartargetstate) targetState = STATE_IDLE;
        }
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            // Example: seekTo(5000) during preparing stores 5000; onPrepared calls seekTo(5000)
            // again, which now reaches the player and clears the stored value.
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public int getCurrentPosition() {
        // Returns 0 before the player is ready or after an error; the player's long position is
        // narrowed to int.
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public int getCurrentState() {
        return currentState;
    }
}
