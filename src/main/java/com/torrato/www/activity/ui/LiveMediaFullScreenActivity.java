/*
 * Plays the video named by the "video_url" extra full screen in a VideoView, pausing
 * DDAudioManager background music first. Click listeners toggle play/pause and show or hide the
 * top and bottom bars, and onPrepared schedules the bars to hide automatically. Lifecycle
 * callbacks restart playback whenever a non-empty URL was given and pause it in onPause.
 * Completion and error both leave through back(), which pauses the video before handing over to
 * the base class.
 */
package com.torrato.www.activity.ui;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.activity.pdframework.util.CheckUtils;
import com.dd.music.audio.DDAudioManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.base.App;

public class LiveMediaFullScreenActivity extends BaseActivity implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {
	
	public final static String TAG = "VideoPlayer";
	private RelativeLayout centerLayout;
	private ImageView back;
	private TextView tv_title;

	private ImageButton pause;
	private VideoView mVideoView;
	private ProgressBar pb;
    private RelativeLayout bottomLayout;
    private LinearLayout titlebar;
    private String videoUrl1;
    private String title;
    private boolean isPlaying = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// requestWindowFeature must come before setContentView, or the framework throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Activity上面的标题
		//设置为全屏模式
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.live_room_item_night);
		// A missing "video_url" extra leaves videoUrl1 null, and the start calls in onStart,
		// onResume and onRestart then skip it.
		videoUrl1=getIntent().getStringExtra("video_url");
        title=getIntent().getStringExtra("video_title");
        isPlaying=getIntent().getBooleanExtra("video_state",true);
		titlebar = (LinearLayout) findViewById(R.id.live_room_item_top_time);
		back = (ImageView) findViewById(R.id.bg);
		tv_title = (TextView) findViewById(R.id.rl_newstitle);
		mVideoView = (VideoView) findViewById(R.id.live_room_item_top_contentTv);
		pb = (ProgressBar) findViewById(R.id.live_top_item_stick);
		centerLayout = (RelativeLayout)  findViewById(R.id.live_top_item_collpse_bg);
        bottomLayout= (RelativeLayout)  findViewById(R.id.titlebar);
		pause = (ImageButton) findViewById(R.id.live_video_view);
		tv_title.setText(title);
        //暂停后台音乐
        if (DDAudioManager.getInstance(App.getInstance()).isPlaying()){
            DDAudioManager.getInstance(App.getInstance()).pause();
        }
		mVideoView.requestFocus();
		mVideoView.setVideoPath(videoUrl1);
		// The listeners are set before start() so that onPrepared and onError reach this activity.
		// VideoView keeps a start() issued before preparation and begins playback once the stream
		// is ready.
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnErrorListener(this);
		mVideoView.start();
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				back();
			}
		});
		centerLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
                bottomStatus();
			}

		});
		pause.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// The state is toggled first and isPlaying() is read again to pick the icon, so a
				// start that did not take leaves the paused icon: playing shows paper_right_night,
				// paused shows pause_fullscreen.
				if (mVideoView.isPlaying()) {
					mVideoView.pause();
				} else {
					mVideoView.start();
				}
				if (mVideoView.isPlaying()) {
					pause.setImageResource(R.drawable.paper_right_night);
				} else {
					pause.setImageResource(R.drawable.pause_fullscreen);
				}
			}
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (CheckUtils.isNoEmptyStr(videoUrl1)) {
			mVideoView.start();
		}
	}
	@Override
	public void onPause() {
		// Pausing before super stops playback as soon as the activity leaves the foreground.
		mVideoView.pause();
		super.onPause();
	}
	@Override
	public void onResume() {
		if (!CheckUtils.isEmptyStr(videoUrl1)) {
			mVideoView.start();
		}

		super.onResume();
	}
	@Override
	public void back() {
		// The video is paused before the base class handles leaving, so sound stops right away.
		mVideoView.pause();
		super.back();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		if (!CheckUtils.isEmptyStr(videoUrl1)) {
			mVideoView.start();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// On an error the spinner is hidden and the paused icon is shown, then videoStop() closes
		// the screen through back().
		pb.setVisibility(View.GONE);
		pause.setImageResource(R.drawable.pause_fullscreen);
		videoStop();
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Once prepared, the icon switches to the playing state, the spinner goes away and the
		// bars are set to hide after the delay.
		pause.setImageResource(R.drawable.paper_right_night);
		hideBottom();
		pb.setVisibility(View.GONE);
	}
    /**
     * Posts to a Handler on the calling thread (the UI thread here). After 3000 ms it makes both
     * bars INVISIBLE if they are still VISIBLE. Each call queues its own runnable and none is
     * removed.
     */
    public void hideBottom() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    bottomLayout.setVisibility(View.INVISIBLE);

                }
                if (titlebar.getVisibility() == View.VISIBLE) {
                    titlebar.setVisibility(View.INVISIBLE);

                }
            }
        }, 3000);
    }

        /**
         * A tap on the center area toggles the bottom bar and, only when it shows the bar, calls
         * hideBottom again. The title bar toggles on its own between GONE and VISIBLE. Example:
         * both hidden → tap → both visible → 3 s later both INVISIBLE.
         */
        private void bottomStatus() {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                bottomLayout.setVisibility(View.INVISIBLE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                hideBottom();
            }
            if (titlebar.getVisibility() == View.VISIBLE) {
                titlebar.setVisibility(View.GONE);
            } else {
                titlebar.setVisibility(View.VISIBLE);
            }

    }
	@Override
	public void onCompletion(MediaPlayer mp) {
		// The screen closes when playback ends.
		back();
	}
	

	
	public void videoPause() {
		mVideoView.pause();
	}
	
	public void videoStart() {
		mVideoView.start();
	}

	
	/**
	 * Stopping here means leaving the screen; back() pauses the player first.
	 */
	public void videoStop() {
		back();
	}
}
