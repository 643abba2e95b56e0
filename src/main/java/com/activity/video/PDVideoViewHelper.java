/*
 * Defines the player backend that PDVideoView drives. attach and dettach bind it to a root and a
 * frame container, play, pause, resume and reStart control playback, and reSize and the
 * media-controller calls follow the view's display mode.
 */
package com.activity.video;

import android.view.View;
import android.view.ViewGroup;

/**
 * 播放工具Helper
 */
public interface PDVideoViewHelper {
    public void attach(ViewGroup videoViewRoot, ViewGroup screenContainer);

    public void dettach(ViewGroup screenContainer);

    public void onComplete();

    public void reSize(int mode);

    public void setStatusImage(int res,String url);
    public void play( final PDVideo pdVideo,final long seekSecond);

    public void resume();

    public long getSeekPosition();

    public void setOnFullScreenClickListener(View.OnClickListener listener);

    public void enableMediaController(boolean enable);

    public void hideMediaController();

    public void reset();

    public boolean isPlaying();

    public void pause();

    public void stop();

    public void reStart();
}
