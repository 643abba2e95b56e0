/*
 * An embeddable video player that inflates a layout with a video surface, a loading spinner, a
 * control bar, a play/pause button and a full-screen icon, wires their listeners, and adds the
 * layout as its only child. setUrlPath hands in the address and title, sets the video URI and
 * starts playback, and pauses the app-wide DDAudioManager player if it is playing. When the player
 * is prepared, the spinner goes away, the controls appear and the bar is scheduled to hide.
 * Completion or an error releases the player through stop(). Tapping the center area toggles the
 * bar, which hides itself three seconds after being shown, and the full-screen icon opens
 * LiveMediaFullScreenActivity.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.activity.pdframework.util.CheckUtils;
import com.dd.music.audio.DDAudioManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.ui.LiveMediaFullScreenActivity;
import com.torrato.www.base.App;

public class LiveMediaView extends FrameLayout {
    private Context			context;
    private RelativeLayout	centerLayout;
    private VideoView	video;
    private ProgressBar	progressBar;
    private RelativeLayout	bottomLayout;
    private ImageButton		pause;
    private ImageView		playAll;
    private String			urlPath;
    private String			title;

    public LiveMediaView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LiveMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LiveMediaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        // Inflated without a parent, so nothing is attached until addView at the end of init; all
        // the views below must be looked up before then.
        FrameLayout videoLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.live_room_item_night_test, null);
        centerLayout = (RelativeLayout) videoLayout.findViewById(R.id.live_top_item_collpse_bg);
        video = (VideoView) videoLayout.findViewById(R.id.live_room_item_top_contentTv);
        progressBar = (ProgressBar) videoLayout.findViewById(R.id.live_top_item_stick);
        bottomLayout = (RelativeLayout) videoLayout.findViewById(R.id.titlebar);
        playAll = (ImageView) videoLayout.findViewById(R.id.live_media_layout);
        pause = (ImageButton) videoLayout.findViewById(R.id.live_video_view);

        video.requestFocus();
        // The spinner stays visible from construction until the prepared or error callback hides
        // it.
        progressBar.setVisibility(View.VISIBLE);
        centerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                bottomStatus();
            }
        });

        playAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Intent liveIntent = new Intent(context, LiveMediaFullScreenActivity.class);
                liveIntent.putExtra("video_url", urlPath);
                liveIntent.putExtra("video_title", title);
                // Passes whether this view was playing at the moment of the tap; the inline video
                // is not paused or stopped here, so it may keep running under the new screen.
                liveIntent.putExtra("video_state", isPlaying());
                context.startActivity(liveIntent);
            }
        });

        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // stopPlayback releases the media player, so playing again goes through
                // setUrlPath, which sets the URI anew before starting.
                stop();
            }
        });


        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progressBar.setVisibility(View.GONE);
                pause.setImageResource(R.drawable.pause_fullscreen);
                stop();
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the completion listener is not called as well.
                return true;
            }
        });

        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                progressBar.setVisibility(View.GONE);
                pause.setVisibility(View.VISIBLE);
                playAll.setVisibility(View.VISIBLE);
                // paper_right_night is the icon used while playing and pause_fullscreen the one
                // used while not playing, matching the pause button handler below.
                pause.setImageResource(R.drawable.paper_right_night);
                hideBottom();
            }
        });


        pause.requestFocus();

        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // With an empty urlPath nothing is started, so the second check below finds the
                // video still stopped and shows the not-playing icon.
                if (video.isPlaying())
                    video.pause();
                else {
                    if (CheckUtils.isNoEmptyStr(urlPath))
                        video.start();
                }

                // The icon is chosen from the state read after the call rather than assumed from
                // which branch ran.
                if (video.isPlaying())
                    pause.setImageResource(R.drawable.paper_right_night);
                else
                    pause.setImageResource(R.drawable.pause_fullscreen);
            }
        });


        addView(videoLayout);

    }

    public void setUrlPath(String urlPath, String title) {
        this.urlPath = urlPath;
        this.title = title;
        if (CheckUtils.isNoEmptyStr(this.urlPath)) {
            video.setVideoURI(Uri.parse(this.urlPath));
            // Called right after setVideoURI, before preparation finishes; VideoView holds the
            // start request and begins playing once prepared.
            start();
        }
        // Keeps app audio and this video from playing at the same time.
        if (DDAudioManager.getInstance(App.getInstance()).isPlaying())
            DDAudioManager.getInstance(App.getInstance()).pause();
    }

    public void bottomStatus() {
        // Only the showing branch schedules the automatic hide; hiding by tap cancels nothing.
        if (bottomLayout.getVisibility() == View.VISIBLE)
            bottomLayout.setVisibility(View.INVISIBLE);
        else {
            bottomLayout.setVisibility(View.VISIBLE);
            hideBottom();
        }
    }

    public void hideBottom() {
        // Each call posts its own delayed callback and never cancels earlier ones. For example,
        // shown at 0 s, hidden by a tap at 1 s and shown again at 2 s, the bar is hidden by the
        // first callback at 3 s, only one second later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (bottomLayout.getVisibility() == View.VISIBLE)
                    bottomLayout.setVisibility(View.INVISIBLE);
            }
        }, 3000);
    }

    public boolean isPlaying() {
        if (video != null)
            return video.isPlaying();
        return false;
    }

    public void start() {
        // Does nothing until setUrlPath has supplied a non-empty address.
        if (video != null && CheckUtils.isNoEmptyStr(urlPath))
            video.start();
    }

    public void pause() {
        if (video != null)
            video.pause();
    }

    public void stop() {
        if (video != null)
            video.stopPlayback();
    }

}
