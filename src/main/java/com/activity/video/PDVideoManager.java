/*
 * Process-wide coordinator that keeps one current PDVideoView. The public play call reuses that
 * view when the same video is already playing. Otherwise it stops and detaches the previous view,
 * adds a fresh one to the caller's container and starts playback there. The other control and
 * query methods forward to whichever view is current and fall back to defaults when there is none.
 * A static listener is told each time a new video starts.
 */
package com.activity.video;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

public class PDVideoManager {
    private static PDVideoManager manager;
    private PDVideo pdVideo;
    /**
     * Static, so one listener is shared by every caller; this class fires only its onPlay.
     */
    private static OnStateChangeListener onStateChangeListener;
    private PDVideoView currentVideoView;

    public static final String TEST_URL_M3U8 = "http://ptvlivefhlstv.people.com.cn/2010/cctven/hls/live_200.m3u8";
    public static final String TEST_URL_RTMP = "rtmp://vlive.people.com.cn/2010/1-2016-4-12-1430/live_2";
    public static final String TEST_URL_TS = " http://tvplayer.people.com.cn/hls.php/id/20160510_5871_irer_gbym/type/iphone";
    public static final String TEST_URL_MP4 = "http://rmrbaudio.people.com.cn/videofile2//AnHuiHD/2015/09/09/AnHuiHD_2500000_20150909_14982616_0_114_android_l.mp4";

    public static void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        PDVideoManager.onStateChangeListener = onStateChangeListener;
    }

    public void setCurrentVideoView(PDVideoView pdVideoView){
        this.currentVideoView = pdVideoView;
    }

    private PDVideoManager() {
    }

    /**
     * Created lazily on the first call; later calls return the same instance.
     */
    public static PDVideoManager getInstance() {
        if (manager == null)
            manager = new PDVideoManager();
        return manager;
    }

    public int getMode() {
        // -1 signals that there is no current view.
        return currentVideoView != null ? currentVideoView.getMode() : -1;
    }

    private void play(final PDVideoView videoView, PDVideo pdVideo, long seekTime, long delayTime, PDVideoStateChangeListener pdVideoStateChangeListener) {
        if(pdVideo == null) {
             return;
        }
        if (onStateChangeListener != null)
            onStateChangeListener.onPlay();
        videoView.play(videoView, pdVideo, seekTime, delayTime);

    }

    public PDVideoView play(Activity activity, ViewGroup view, PDVideo pdVideo, long delayTime, PDVideoStateChangeListener pdVideoStateChangeListener) {
        // Same as the full overload with a seekTime of 0.
        return play(activity, view, pdVideo, 0, delayTime, pdVideoStateChangeListener);
    }

    public PDVideoView play(Activity activity, ViewGroup view, PDVideo pdVideo, long seekTime, long delayTime, PDVideoStateChangeListener pdVideoStateChangeListener) {
        PDVideoView videoView;
        // Same id, a non-empty URL and still playing: keep the running view instead of restarting
        // it.
        if (isSelfPlaying(pdVideo)) {
           videoView = currentVideoView;
        } else {
            // A null video starts nothing and returns the current view, which may itself be null.
            if(pdVideo == null){
                videoView = currentVideoView;
            }else {
                // The old view is stopped and detached, which also clears pdVideo, before the new
                // video is recorded and a new view is created and made current.
                stop();
                detach();
                this.pdVideo = pdVideo;
                videoView = addVideoView(activity, view, pdVideoStateChangeListener);
                currentVideoView = videoView;
                play(videoView, pdVideo, seekTime, delayTime, pdVideoStateChangeListener);
            }
        }
        return videoView;
    }

    public void stop() {
        if (currentVideoView != null) {
            currentVideoView.stop();

        }
    }

    public void detach() {
        if (currentVideoView != null) {
            currentVideoView.detach();
        }
        // currentVideoView is kept, so mode, position and playing queries still reach the detached
        // view until play replaces it.
        pdVideo = null;
    }

    private PDVideoView addVideoView(Activity activity, ViewGroup view, PDVideoStateChangeListener pdVideoStateChangeListener) {
        PDVideoView videoView = new PDVideoView(activity, view);
        if (pdVideoStateChangeListener != null)
            videoView.setPdVideoStateChangeListener(pdVideoStateChangeListener);
        view.addView(videoView);
        return videoView;
    }

    private boolean isSelfPlaying(PDVideo pdVideo) {
        // Short-circuits, so a null argument, a null current video or a view that is not playing
        // never reaches getId.
        return pdVideo != null && !TextUtils.isEmpty(pdVideo.getUrl()) && this.pdVideo != null && isPlaying() && pdVideo.getId().equals(this.pdVideo.getId());
    }

    public void setMode(int resizeMode) {


    }

    public boolean isPlaying() {
        return currentVideoView == null ? false : currentVideoView.isPlaying();
    }


    public void resume() {
        if (currentVideoView != null) {
            currentVideoView.resume();
        }
    }

    public boolean isPlayingLive() {
        return pdVideo != null && isPlaying() &&
                isLiveVideo(pdVideo.getUrl());
    }

    public long getSeekPosition() {
        return currentVideoView == null ? 0 : currentVideoView.getSeekPosition();
    }

    public interface OnStateChangeListener {
        void onPlay();

        void onFinish();
    }

    public PDVideo getPdVideo() {
        return pdVideo;
    }

    public PDVideoView getCurrentVideoView() {
        return currentVideoView;
    }

    public static boolean isLiveVideo(String url) {
        // Matches on URL text: containing rtmp, or ending in m3u8, in all lower or all upper case.
        // For example, a path ending .m3u8 counts as live and one ending .mp4 does not; mixed case
        // such as Rtmp is not matched.
        return url != null && (url.contains("rtmp") || url.contains("RTMP") || url.endsWith("m3u8") || url.endsWith("M3U8"));
    }

    public void reStart() {
        if (currentVideoView != null) {
            currentVideoView.reStart();
        }
    }

    public void hidePlayIcon() {
        if (currentVideoView != null) {
            currentVideoView.hidePlayIcon();
        }
    }

}
