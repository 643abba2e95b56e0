/*
 * Plays the video address passed as the "url" extra full screen in a VideoView, pausing any
 * background audio first. A progress bar shows until the player is prepared or fails. The
 * lifecycle methods pause playback on leaving, restart it on return and stop it on destroy.
 */
package com.torrato.www.activity.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.activity.pdframework.util.CheckUtils;
import com.dd.music.audio.DDAudioManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.base.App;

/**
 * VR视频播放：播放DetailsDispatcher传来的"url"。全景渲染器不在本应用内，这里按普通视频全屏播放。
 */
public class VRPlayerActivity extends BaseActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener {

    private VideoView mVideoView;
    private ProgressBar pb;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The fullscreen flags and the no-title request must both be set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.vr_play_layout);
        url = getIntent().getStringExtra("url");
        mVideoView = (VideoView) findViewById(R.id.vr_play_video);
        pb = (ProgressBar) findViewById(R.id.vr_play_progress);
        findViewById(R.id.vr_play_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                back();
            }
        });
        // 暂停后台音频
        if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
            DDAudioManager.getInstance(App.getInstance()).pause();
        }
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);
        // With no address nothing will ever prepare, so the progress bar is hidden at once.
        if (CheckUtils.isNoEmptyStr(url)) {
            mVideoView.setVideoPath(url);
            mVideoView.start();
        } else {
            pb.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        mVideoView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so start is called a second time there; with no
        // address it is skipped.
        if (CheckUtils.isNoEmptyStr(url)) {
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback and releases the player when the screen goes away.
        mVideoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        pb.setVisibility(View.GONE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        pb.setVisibility(View.GONE);
        toast("视频无法播放");
        // Returning true marks the error as handled, so the VideoView shows no error dialog of its
        // own and does not go on to a completion callback.
        return true;
    }
}
