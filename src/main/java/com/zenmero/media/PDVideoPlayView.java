/*
 * A RelativeLayout that inflates the video layout into itself, wires a PDIJKVideoView to a
 * PDMediaController built over that layout, and passes play, pause, seek, stop and release calls
 * through to those two. When playback completes, it hides the controller panel, switches a
 * landscape Activity back to portrait at match-parent size, and then calls the CompletionListener.
 * Controller restarts reach PlayStatusListener.onRestart. Orientation changes enter through
 * onChanged, which posts a runnable on the shared handler that toggles the window fullscreen flags
 * and sizes the view to the screen or its parent. The context must be an Activity, because the
 * completion path casts it without checking.
 */
package com.zenmero.media;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PDVideoPlayView extends RelativeLayout implements MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {

    /**
     * Cast to Activity in the completion callback, and tested with instanceof in setFullScreen.
     */
    private Context mContext;
    private View videoView; // 自定定义播放器
    private View controllerView; // 播放控制器
    private PDIJKVideoView ijkVideoView; // 播放视频视图
    private PDMediaController mediaController; // 视频播放控制器
    private boolean portrait; // 是否竖屏
    private CompletionListener completionListener;
    private PlayStatusListener playStatusListener;

    /* 延时器 */
    private Handler handler = new Handler();

    public PDVideoPlayView(Context context) {
        super(context);
        this.mContext = context;
        // Runs before initViews, so any data it prepares is in place when the views are wired.
        initDatas();
        initViews();
    }

    /*初始化获取参数*/
    private void initDatas() {

    }

    /*初始化视图*/
    private void initViews() {
        // With attachToRoot true, inflate returns the root, so videoView is this layout itself and
        // the controller works over the whole inflated tree.
        videoView = LayoutInflater.from(mContext).inflate(R.layout.simple_video_view, this,true);
        controllerView = (View) findViewById(R.id.media_controller);
        ijkVideoView = (PDIJKVideoView) findViewById(R.id.video_view);// 视频视图
        mediaController = new PDMediaController(mContext, videoView);// 视频播放控制器
        // The controller must exist before it is attached, which is why it is built on the line
        // above.
        ijkVideoView.setMediaController(mediaController);
        ijkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                controllerView.setVisibility(View.GONE);
                int screenOrientation = mediaController.getScreenOrientation((Activity) mContext);
                // Only the exact LANDSCAPE value triggers the switch back; any other orientation
                // value leaves the Activity as it is.
                if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = LayoutParams.MATCH_PARENT;
                    layoutParams.width = LayoutParams.MATCH_PARENT;
                    setLayoutParams(layoutParams);
                }
                // Called last, so listeners see the panel already gone and the portrait size
                // already restored.
                if (completionListener != null) {
                    completionListener.completion(mp);
                }
            }
        });
        mediaController.setReStartListener(new PDMediaController.onReStartListener() {
            @Override
            public void onPlayRestart() {
                if (playStatusListener != null) {
                    playStatusListener.onRestart();
                }
            }
        });
    }

    public long getSeekPosition() {
        // Returns 0 when the video view is absent instead of reading a position.
        if(ijkVideoView != null)
        {
            return ijkVideoView.getCurrentPosition();
        }
        return 0;
    }

    public PDMediaController getMediaController() {
        return mediaController;
    }

    public ImageView getPlayFull() {
        return mediaController.getPlayFull();
    }

    public boolean isPlay() {
        return ijkVideoView.isPlaying();
    }

    /**
     * Starts the controller first; if a stream is already playing it is stopped before the new URI
     * is set, so the new video replaces it. onStart fires right after the start call, whether or
     * not playback has actually begun.
     */
    public void start(String url) {
        Uri uri = Uri.parse(url);
        if (mediaController != null) {
            mediaController.start();
        }
        if (!ijkVideoView.isPlaying()) {
            ijkVideoView.setVideoURI(uri);
            ijkVideoView.start();
        } else {
            ijkVideoView.stopPlayback();
            ijkVideoView.setVideoURI(uri);
            ijkVideoView.start();
        }
        if (playStatusListener != null) {
            playStatusListener.onStart();
        }
    }

    public void reStart() {
        // Does nothing while playing; only a stopped or paused player is restarted through the
        // controller.
        if (ijkVideoView.isPlaying()) {

        } else {
            mediaController.reStart();
        }
    }

    public void pause() {
        // Works as a toggle: a playing video is paused, and anything else is started through the
        // controller.
        if (ijkVideoView.isPlaying()) {
            mediaController.pause();
        } else {
            mediaController.start();
        }
    }

    public void hideController(boolean isquick) {
        // With isquick false, the panel is hidden after 3000 ms, and only if it is still visible
        // then; with true, it is hidden at once. INVISIBLE keeps the panel's layout space, unlike
        // the GONE used on completion.
        if (!isquick) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (controllerView.getVisibility() == View.VISIBLE) {
                        controllerView.setVisibility(View.INVISIBLE);
                    }
                }
            }, 3000);
        } else {
            controllerView.setVisibility(View.INVISIBLE);
        }

    }

    // 播放SeekTo
    public void seekTo(int msc) {
        ijkVideoView.seekTo(msc);
    }

    public void onChanged(Configuration configuration) {
        // Stores the orientation derived from the configuration before applying it, so the field
        // always holds the last orientation handed in.
        portrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
        doOnConfigurationChanged(portrait);
    }

    public void doOnConfigurationChanged(final boolean portrait) {
        if (ijkVideoView != null) {
            // Posting defers the resize until the current message finishes; nothing is posted when
            // the video view is null.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Fullscreen is turned on exactly when the new orientation is not portrait.
                    setFullScreen(!portrait);
                    if (portrait) { // 竖屏
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        layoutParams.height = LayoutParams.MATCH_PARENT;
                        layoutParams.width = LayoutParams.MATCH_PARENT;
                        setLayoutParams(layoutParams);
                        requestLayout();
                    } else {
                        // Landscape takes the raw display size; for example, metrics of 1920 by
                        // 1080 give the view width 1920 and height 1080.
                        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                        int heightPixels = dm.heightPixels;
                        int widthPixels = dm.widthPixels;
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        layoutParams.height = heightPixels;
                        layoutParams.width = widthPixels;
                        Log.e("handler","height=="+heightPixels+"\n"+"width=="+widthPixels);
                        setLayoutParams(layoutParams);
                    }
                }
            });
        }
    }

    private void setFullScreen(boolean enable) {
        // Does nothing unless the context is an Activity. Enabling sets FLAG_FULLSCREEN and adds
        // FLAG_LAYOUT_NO_LIMITS; disabling clears both.
        if (mContext != null && mContext instanceof Activity) {
            WindowManager.LayoutParams attrs = ((Activity) mContext).getWindow().getAttributes();
            if (enable) {
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                ((Activity) mContext).getWindow().setAttributes(attrs);
                ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                // Masking with the complement clears only the fullscreen bit and keeps the other
                // window flags.
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ((Activity) mContext).getWindow().setAttributes(attrs);
                ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

    public void stop() {
        // Stops only a playing video; a paused one is left as is.
        if (ijkVideoView.isPlaying()) {
            ijkVideoView.stopPlayback();
        }
    }

    /*页面销毁*/
    public void onDestroy() {
        // A null token removes every pending post on this handler, so queued orientation runnables
        // do not run after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returning false reports the info event as not handled.
        return false;
    }

    public void setShowContoller(boolean isShowContoller) {
        mediaController.setShowContoller(isShowContoller);
    }

    public void release() {
        ijkVideoView.release(true);
    }

    public int VideoStatus() {
        // Returns the video view's raw state integer unchanged.
        return ijkVideoView.getCurrentState();
    }

    public void setPlayStatusListener(PlayStatusListener listener) {
        playStatusListener = listener;
    }

    public void setCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    /**
     * onStart is fired by start(), and onRestart by the controller's restart callback.
     */
    public interface PlayStatusListener {
        void onStart();

        void onRestart();
    }

    /**
     * Receives the finished player after the panel is hidden and any orientation reset is done.
     */
    public interface CompletionListener {
        void completion(IMediaPlayer mp);
    }
}
