/*
 * Live-stream player widget that inflates a layout holding an Android VideoView, a loading
 * spinner, a bottom control bar and a play/pause button, and keeps the button icon in step with
 * playback. setUrlPath loads and starts a stream. The media-player callbacks hide the spinner when
 * the stream is ready. On completion or error they stop playback and, when a PDVideoView was
 * supplied, forward the event to it. Touches toggle the bottom bar, which is scheduled to hide
 * three seconds after it is shown or after the stream becomes ready.
 */
package com.activity.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class PDLiveView extends FrameLayout {
    public static final int MODE_ORIGIN = 0;
    public static final int MODE_MIN_SCREEN = 1;
    public static final int MODE_FULL_SCREEN = 2;
    private int mode = MODE_ORIGIN;
    private VideoView videoView;

    private ProgressBar progressBar;

    private ImageView playAll;
    private String urlPath;
    private String title;
    private RelativeLayout centerLayout;
    private RelativeLayout bottomLayout;
    private ImageButton pause;
    private TextView tv_status;
    /**
     * When false, touches no longer toggle the bottom control bar.
     */
    private boolean isEnableMediaController = true;
    /**
     * Set only by the (Context, PDVideoView) constructor. With the XML constructors it stays null,
     * and completion and error are not forwarded.
     */
    private PDVideoView pdVideoView;
    private Context context;

    public PDLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PDLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public PDLiveView(Context context, PDVideoView pdVideoView) {
        super(context);
        this.pdVideoView = pdVideoView;
        this.context = context;
        init();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN toggles, so one tap toggles the bar once; the event is still passed to
        // the superclass either way.
        if (isEnableMediaController) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                bottomStatus();
            }
        }
        return super.onTouchEvent(event);
    }

    private void init() {
        // Inflated without a parent and then added below with MATCH_PARENT and centre gravity, so
        // the layout root's own params are not used.
        FrameLayout videoLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.pd_live_media_layout, null);

        centerLayout = (RelativeLayout) videoLayout.findViewById(R.id.live_media_layout);
        videoView = (VideoView) videoLayout.findViewById(R.id.live_video_view);
        progressBar = (ProgressBar) videoLayout.findViewById(R.id.live_video_progress);
        bottomLayout = (RelativeLayout) videoLayout.findViewById(R.id.live_video_bottom);
        playAll = (ImageView) videoLayout.findViewById(R.id.live_video_play_all);
        pause = (ImageButton) videoLayout.findViewById(R.id.live_video_pause);
        tv_status = (TextView) videoLayout.findViewById(R.id.video_status);

        videoView.requestFocus();
        progressBar.setVisibility(View.VISIBLE);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {
                if (pdVideoView != null) {
                    pdVideoView.onComplete();
                }
                stop();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                progressBar.setVisibility(View.GONE);
                pause.setImageResource(R.drawable.mediacontroller_play);
                stop();
                if (pdVideoView != null) {
                    pdVideoView.onError(what, extra);
                }
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // The stream is ready: swap the spinner for the controls and schedule the bottom bar
            // to hide after three seconds.
            public void onPrepared(MediaPlayer arg0) {
                progressBar.setVisibility(View.GONE);
                pause.setVisibility(View.VISIBLE);
                playAll.setVisibility(View.VISIBLE);
                pause.setImageResource(R.drawable.mediacontroller_pause);
                hideBottom(false);
            }
        });

        pause.requestFocus();
        pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else if (!TextUtils.isEmpty(urlPath)) {
                    videoView.start();
                }
                if (videoView.isPlaying()) {
                    pause.setImageResource(R.drawable.mediacontroller_pause);
                } else {
                    pause.setImageResource(R.drawable.mediacontroller_play);
                }
            }
        });

        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        p.gravity = Gravity.CENTER;
        addView(videoLayout, p);

    }


    public void setUrlPath(String urlPath, String title) {
        this.urlPath = urlPath;
        this.title = title;
        // A null or empty URL only records the fields and loads nothing.
        if (!TextUtils.isEmpty(urlPath)) {
            videoView.setVideoURI(Uri.parse(urlPath));
            start();
        }
    }

    public void bottomStatus() {
        // 0 is View.VISIBLE, so a visible bar hides at once, while a hidden one appears and is
        // scheduled to hide.
        if (bottomLayout.getVisibility() == 0) {
            bottomLayout.setVisibility(View.INVISIBLE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            hideBottom(false);
        }
    }


    public void hideBottom(boolean flag) {
        if (!flag) {
            // The Handler binds to the calling thread's looper. Each call posts its own delayed
            // check, and earlier posts are not cancelled.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (bottomLayout.getVisibility() == 0) {
                        bottomLayout.setVisibility(View.INVISIBLE);
                    }

                }
            }, 3000);
        } else {
            bottomLayout.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isPlaying() {
        return videoView != null ? videoView.isPlaying() : false;
    }

    public void start() {
        // Starting needs a URL; without one the call does nothing and the icon is unchanged.
        if (videoView != null && !TextUtils.isEmpty(urlPath)) {
            videoView.start();
            pause.setImageResource(R.drawable.mediacontroller_pause);
        }
    }

    public void pause() {
        if (videoView != null) {
            videoView.pause();
            pause.setImageResource(R.drawable.mediacontroller_play);
        }
    }

    public void stop() {
        if (videoView != null) {
            videoView.stopPlayback();
            pause.setImageResource(R.drawable.mediacontroller_play);
        }
    }

    public long getSeekPosition() {
        // Position in milliseconds, as VideoView reports it.
        return videoView != null ? videoView.getCurrentPosition() : 0;
    }

    public ImageView getPlayAll() {
        return playAll;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public TextView getTv_status() {
        return tv_status;
    }

    public boolean isEnableMediaController() {
        return isEnableMediaController;
    }

    public void setEnableMediaController(boolean enableMediaController) {
        isEnableMediaController = enableMediaController;
    }
}
