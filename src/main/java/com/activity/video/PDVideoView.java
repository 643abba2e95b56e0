/*
 * Wraps a video player in a layout with a cover, a loading bar, a play icon, and close and
 * full-screen buttons, and moves it between four display modes. attach picks a player helper from
 * the video URL and saves the root's layout and position. reSize then changes screen orientation,
 * restores or expands that root, swaps the overlay controls and passes the mode on to the helper.
 * Playback events come back from the helper through the state-listener callbacks, update the
 * overlay and are forwarded to an outside listener. currentMode, lastMode and the saved root
 * geometry are shared across these steps. Only the three-argument constructor sets the root that
 * attach, reSize and fullScreen use.
 */
package com.activity.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class PDVideoView extends RelativeLayout implements PDVideoStateChangeListener, OnReSizeListener {
    /**
     * Display modes passed to reSize and stored in currentMode.
     */
    public static final int MODE_DEF          = 0;
    public static final int MODE_SMALL        = 1;
    public static final int MODE_FULL_SCREEN  = 2;
    public static final int MODE_WINDOW       = 3;
    /**
     * currentMode stays -1 until the first reSize. lastMode holds the mode that was active before
     * full screen, so MODE_WINDOW can go back to the small view.
     */
    private int             currentMode       = -1;
    private int             lastMode          = -1;
    /**
     * Whether a tap on the small view pauses playback. It is true while playing, set false after
     * that pause, and set true again when the play icon resumes.
     */
    private boolean         isViewClickable   = true;
    private PDVideoViewHelper pdVideoViewHelper;
    private Context                 context;
    private ViewGroup               videoViewRoot;
    private ViewGroup               view;
    private FrameLayout             frame;
    private ProgressBar             progressBar;
    private ImageView               iv_play;
    private PDVideoStateChangeListener pdVideoStateChangeListener;
    private onCompleteListener         onCompleteListener;
    private RelativeLayout             rl_cover_container;
    private PDVideo                    pdVideo;
    private boolean              hasCover;
    private ImageView            iv_fullScreen;
    private ImageView            iv_close;
    /**
     * Root geometry captured in attach and on entering full screen from another mode, then
     * restored by MODE_DEF and MODE_WINDOW.
     */
    private ViewGroup.LayoutParams lastRootLayoutParams;
    private int                    lastRootX;
    private int                    lastRootY;

    /**
 * floatingview
 */
    private FloatingViewHelper floatingViewHelper;

    public FloatingViewHelper getFloatingViewHelper() {
        return floatingViewHelper;
    }

    public void setFloatingViewHelper(FloatingViewHelper floatingViewHelper) {
        this.floatingViewHelper = floatingViewHelper;
    }

    public PDVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PDVideoView(Context context, final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * This is the only constructor that sets videoViewRoot.
     */
    public PDVideoView(Context context, ViewGroup videoViewRoot) {
        super(context);
        this.videoViewRoot = videoViewRoot;
        this.context = context;
        init();
    }

    public PDVideoStateChangeListener getPdVideoStateChangeListener() {
        return pdVideoStateChangeListener;
    }

    public void setPdVideoStateChangeListener(PDVideoStateChangeListener pdVideoStateChangeListener) {
        this.pdVideoStateChangeListener = pdVideoStateChangeListener;
    }
    public void setOnCompleteListener(onCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    /**
     * Returns false until attach has created a helper.
     */
    public boolean isPlaying() {
        return pdVideoViewHelper == null ? false : pdVideoViewHelper.isPlaying();
    }

    /**
     * Only the first call has any effect. Later calls keep the first helper and video, whatever
     * pdVideo is passed.
     */
    public void attach(PDVideo pdVideo) {
        if (pdVideoViewHelper == null) {
            this.pdVideo = pdVideo;
            String url = pdVideo.getUrl();
            Log.i("people", "live attach url="+url);
            // A URL such as ".../index.m3u8" gets the Android helper, while ".mp4" or a mixed-case
            // "M3u8" gets the IJK helper. The IJK helper receives the state listener as it stands
            // now.
            if (url.endsWith("m3u8")||url.endsWith("M3U8")) {
                pdVideoViewHelper = new PDAndroidVideoViewHelper(context, this);
            } else {
                pdVideoViewHelper = new PDIJKVideoViewHelper(context, this,getPdVideoStateChangeListener());
            }
            pdVideoViewHelper.attach(videoViewRoot, frame);
            // Snapshot of the root geometry that MODE_DEF and MODE_WINDOW later restore.
            lastRootLayoutParams = videoViewRoot.getLayoutParams();
            lastRootX = (int) videoViewRoot.getX();
            lastRootY = (int) videoViewRoot.getY();
        }
    }

    /**
     * Sets up the small-view overlay. The play icon is shown only when paused. A tap on the view
     * pauses only while isViewClickable is set, and then disarms further taps until the play icon
     * resumes playback.
     */
    private void minScreen() {
        pdVideoViewHelper.hideMediaController();
        pdVideoViewHelper.enableMediaController(false);
        iv_close.setVisibility(VISIBLE);
        iv_fullScreen.setVisibility(VISIBLE);
        if (isPlaying()) {
            iv_play.setVisibility(GONE);
            isViewClickable = true;
        } else {
            iv_play.setVisibility(VISIBLE);
            isViewClickable = false;
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                if (isViewClickable) {
                    pause();
                    iv_play.setVisibility(VISIBLE);
                    isViewClickable = false;
                }
            }
        });
        // The task reads currentMode when it runs, 200 ms later. Both callers set currentMode
        // after minScreen returns, so the floating helper sees MODE_SMALL.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (floatingViewHelper != null) {
                    floatingViewHelper.onScreenChange(currentMode);
                }
            }
        },200);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Same overlay as minScreen, but every tap pauses, and isViewClickable and the floating helper
     * are left alone.
     */
    private void switchMinScreen() {
        pdVideoViewHelper.hideMediaController();
        pdVideoViewHelper.enableMediaController(false);
        iv_close.setVisibility(VISIBLE);
        iv_fullScreen.setVisibility(VISIBLE);
        if (isPlaying()) {
            iv_play.setVisibility(GONE);
        } else {
            iv_play.setVisibility(VISIBLE);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                pause();
                iv_play.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Hands control back to the helper's media controller, hides the overlay buttons and removes
     * the view's tap handler.
     */
    private void switchOriginScreen() {
        pdVideoViewHelper.enableMediaController(true);
        iv_close.setVisibility(GONE);
        iv_fullScreen.setVisibility(GONE);
        iv_play.setVisibility(GONE);
        view.setOnClickListener(null);
    }

    private void switchFullScreen() {
        pdVideoViewHelper.enableMediaController(true);
        iv_close.setVisibility(GONE);
        iv_fullScreen.setVisibility(GONE);
        iv_play.setVisibility(GONE);
        view.setOnClickListener(null);
    }

    /**
     * The context must be an Activity, because each branch casts it to change orientation. The
     * call does nothing before attach.
     */
    public void reSize(final boolean isUserClick, final int mode) {
        if (pdVideoViewHelper == null) return;
        Log.i("people", "reSize111 lastMode=" + lastMode);
        Log.i("people", "reSize111 mode=" + mode);
        switch (mode) {
            // MODE_DEF forces portrait and restores the saved root geometry. The floating helper
            // is told before the player helper resizes.
            case PDVideoView.MODE_DEF:
                if (((Activity) context).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (lastRootLayoutParams != null) {
                    videoViewRoot.setLayoutParams(lastRootLayoutParams);
                    videoViewRoot.setX(lastRootX);
                    videoViewRoot.setY(lastRootY);
                }
                switchOriginScreen();
                if (floatingViewHelper!=null){
                    floatingViewHelper.onScreenChange(mode);
                }
                pdVideoViewHelper.reSize(mode);
                currentMode = mode;
                break;
            // MODE_SMALL only forces portrait. It leaves the root geometry and lastMode unchanged.
            case PDVideoView.MODE_SMALL:
                if (((Activity) context).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                }
                minScreen();
                pdVideoViewHelper.reSize(mode);
                currentMode = mode;
                break;
            // Orientation and the status bar change only when the activity is not already
            // landscape. lastMode gets the mode being left, for example MODE_SMALL (1), so a later
            // MODE_WINDOW returns to the small view.
            case PDVideoView.MODE_FULL_SCREEN:
                if (floatingViewHelper!=null){
                    floatingViewHelper.onScreenChange(mode);
                }
                if (((Activity) context).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
                pdVideoViewHelper.enableMediaController(true);
                lastMode= currentMode;
                // Wait for the orientation change before resizing the root to full screen
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_close.setVisibility(GONE);
                        iv_fullScreen.setVisibility(GONE);
                        iv_play.setVisibility(GONE);
                        view.setOnClickListener(null);
                        // The geometry is saved only when arriving from another mode. Otherwise a
                        // repeated full-screen request would overwrite it with the full-screen
                        // values. The check runs 300 ms after the call.
                        if (currentMode != mode) {
                            lastRootX = (int) videoViewRoot.getX();
                            lastRootY = (int) videoViewRoot.getY();
                            lastRootLayoutParams = videoViewRoot.getLayoutParams();
                        }
                        currentMode = mode;
                        // fullScreen replaces the root's layout params, so the save just above
                        // must come first.
                        fullScreen();
                        pdVideoViewHelper.reSize(mode);
                    }
                }, 300);
                break;
            // MODE_WINDOW restores portrait with visible system UI and the saved geometry, then
            // picks the overlay from lastMode.
            case PDVideoView.MODE_WINDOW:
                if (((Activity) context).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
                if (lastRootLayoutParams != null) {
                    videoViewRoot.setLayoutParams(lastRootLayoutParams);
                    videoViewRoot.setX(lastRootX);
                    videoViewRoot.setY(lastRootY);
                }
                // When full screen was entered from the small view, currentMode goes back to
                // MODE_SMALL while the helper is still told MODE_WINDOW.
                if(lastMode==MODE_SMALL){
                    minScreen();
                    currentMode = lastMode;
                    pdVideoViewHelper.reSize(mode);
                }else {
                    switchOriginScreen();
                    if (floatingViewHelper!=null){
                        floatingViewHelper.onScreenChange(mode);
                    }
                    pdVideoViewHelper.reSize(mode);
                    currentMode = mode;
                }

                break;
        }
    }

    /**
     * Removes this view from the root, then lets the helper release the frame. Each step is
     * skipped when its object is null.
     */
    public void detach() {
        if (videoViewRoot != null) videoViewRoot.removeView(this);
        if (pdVideoViewHelper != null) pdVideoViewHelper.dettach(frame);
    }

    /**
     * Inflates the frame layout without a parent, wires the overlay buttons and adds it to fill
     * this view (-1 is MATCH_PARENT).
     */
    private void init() {
        view = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_video_frame, null);
        frame = (FrameLayout) view.findViewById(R.id.fl_frame);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        rl_cover_container = (RelativeLayout) view.findViewById(R.id.rl_cover_container);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        // Close goes through the manager singleton, stopping before detaching.
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                PDVideoManager.getInstance().stop();
                PDVideoManager.getInstance().detach();
            }
        });
        iv_fullScreen = (ImageView) view.findViewById(R.id.iv_fullscreen);
        iv_fullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // The full-screen button acts only in the small view.
                if (currentMode == MODE_SMALL) {
                    reSize(true, MODE_FULL_SCREEN);
                }
            }
        });
        iv_play = (ImageView) view.findViewById(R.id.iv_play);
        iv_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Resumes and re-arms the tap-to-pause handler only in the small view.
                // setPlayIvClickListener replaces this handler.
                if (currentMode == MODE_SMALL) {
                    resume();
                    iv_play.setVisibility(GONE);
                    isViewClickable = true;
                }
            }
        });
        addView(view, -1, -1);

    }
   /**
    * Requires attach, because the helper is used without a null check.
    */
   public void setStatusImage(int res,String url){
       pdVideoViewHelper.setStatusImage(res,url);
   }
    public void pause() {
        if (pdVideoViewHelper != null) {
            pdVideoViewHelper.pause();
        }
    }

    public void resume() {
        if (pdVideoViewHelper != null) pdVideoViewHelper.resume();
    }

    /**
     * Pins the root to the origin and replaces its params with MATCH_PARENT ones. Restoring it
     * needs params saved beforehand, as reSize does.
     */
    public void fullScreen() {
        videoViewRoot.setX(0);
        videoViewRoot.setY(0);
        videoViewRoot.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public long getSeekPosition() {
        return pdVideoViewHelper.getSeekPosition();
    }

    /**
     * A video with an empty URL is ignored. Only the sign of delayTime is read: a negative value
     * attaches without hiding the cover or starting playback.
     */
    public void play(PDVideoView pdVideoView, PDVideo pdVideo, long seekSecond, long delayTime) {
        if (pdVideo != null && TextUtils.isEmpty(pdVideo.getUrl())) return;
        attach(pdVideo);
        if (delayTime >= 0) {
            hideCover();
            iv_play.setVisibility(GONE);
            pdVideoViewHelper.play(pdVideo, seekSecond);
        }
    }

    /**
     * Delegates to the helper's pause, leaving the helper in place.
     */
    public void stop() {
        if (pdVideoViewHelper != null) {
            pdVideoViewHelper.pause();
        }
    }

    /**
     * Helper callbacks update the overlay first, then forward to the outside listener if one is
     * set.
     */
    @Override
    public void onPlay() {
        iv_play.setVisibility(GONE);
        hideLoading();
        if (pdVideoStateChangeListener != null) pdVideoStateChangeListener.onPlay();
    }

    @Override
    public void onPause() {
        iv_play.setVisibility(VISIBLE);

        if (pdVideoStateChangeListener != null) pdVideoStateChangeListener.onPause();
    }

    @Override
    public void onStop() {
        if (pdVideoStateChangeListener != null) pdVideoStateChangeListener.onStop();
    }

    /**
     * The completion listener is called before the state listener.
     */
    @Override
    public void onComplete() {
        if (onCompleteListener != null) {
            onCompleteListener.onPlayFinish();
        }
        if (pdVideoStateChangeListener != null) {
            pdVideoStateChangeListener.onComplete();
        }
    }

    @Override
    public void onError(int what, int extra) {
        showError();
        if (pdVideoStateChangeListener != null) {
            pdVideoStateChangeListener.onError(what, extra);
        }
    }

    /**
     * Requires attach, because the helper is used without a null check.
     */
    public void reset() {
        pdVideoViewHelper.reset();
    }

    private void showLoading() {
        progressBar.setVisibility(VISIBLE);
    }

    private void hideLoading() {
        progressBar.setVisibility(GONE);
    }

    public void showCover() {
        rl_cover_container.setVisibility(VISIBLE);
    }

    /**
     * The cover is hidden 500 ms later as INVISIBLE, so it keeps its layout space. A showCover
     * call inside that window is undone when the task runs.
     */
    public void hideCover() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_cover_container.setVisibility(INVISIBLE);
            }
        }, 500);

    }

    /**
     * v is removed from any current parent, since an Android view can have only one parent. It
     * then replaces any previous cover. hasCover is never cleared once set.
     */
    public void setCover(View v) {
        if (v.getParent() != null) {
            ((ViewGroup) (v.getParent())).removeView(v);
        }
        hasCover = true;
        rl_cover_container.removeAllViews();
        rl_cover_container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean hasCover() {
        return hasCover;
    }

    public void setCoverClickListener(OnClickListener l) {
        rl_cover_container.setOnClickListener(l);
    }

    /**
     * Called from onError; the method body is empty.
     */
    public void showError() {

    }

    @Override
    public void onReSize(boolean isUserClick, int mode) {
        reSize(isUserClick, mode);
    }

    public interface onCompleteListener {
        void onPlayFinish();
    }

    public int getMode() {
        return currentMode;
    }

    /**
     * Requires attach, because the helper is used without a null check.
     */
    public void setOnFullScreenClickListener(OnClickListener listener) {
        pdVideoViewHelper.setOnFullScreenClickListener(listener);
    }

    public void hideCloseBtn() {
        iv_close.setVisibility(View.GONE);
    }
    public void hideFullScreenBtn() {
        iv_fullScreen.setVisibility(View.GONE);
    }

    /**
     * Takes effect only in the small view. Re-entering small mode through minScreen replaces it
     * with the pause handler.
     */
    public void setMiniViewOnClickListener(OnClickListener l) {
        if (currentMode==MODE_SMALL){
            view.setOnClickListener(null);
            view.setOnClickListener(l);
        }

    }

    /**
     * Only the IJK helper is restarted, but the play icon is hidden for either helper.
     */
    public void reStart() {
        if (pdVideoViewHelper instanceof  PDIJKVideoViewHelper)
            pdVideoViewHelper.reStart();
        if(iv_play.getVisibility()==VISIBLE)iv_play.setVisibility(GONE);
    }

    public void hidePlayIcon() {
        if(iv_play.getVisibility()==VISIBLE)iv_play.setVisibility(GONE);
    }

    /**
     * Resume and restart events only hide the play icon; nothing is forwarded to the outside
     * listener.
     */
    @Override
    public void onResume() {
        if(iv_play.getVisibility()==VISIBLE)iv_play.setVisibility(GONE);
    }

    @Override
    public void onRestart() {
        if(iv_play.getVisibility()==VISIBLE)iv_play.setVisibility(GONE);
    }

    public void setPlayIvClickListener(OnClickListener listener) {
        iv_play.setOnClickListener(listener);
    }
}
