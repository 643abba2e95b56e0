/*
 * Stops one kind of media so that the other can start, through one shared instance that keeps no
 * state of its own. stopVideo stops the PDVideoManager player and then detaches it. stopAudio
 * pauses DDAudioManager only while it reports playing.
 */
package com.torrato.www.manager;

import com.activity.video.PDVideoManager;
import com.dd.music.audio.DDAudioManager;
import com.torrato.www.base.App;

/**
 * 音视频互斥：开始一种媒体前停掉另一种。
 */
public class MediaProgressManager {

    private static MediaProgressManager manager = null;

    public synchronized static MediaProgressManager getInstance() {
        if (manager == null) {
            manager = new MediaProgressManager();
        }
        return manager;
    }

    /**
     * 停止正在播放的视频，并把播放器从列表里移走
     */
    public void stopVideo() {
        PDVideoManager.getInstance().stop();
        PDVideoManager.getInstance().detach();
    }

    /**
     * 暂停正在播放的音频
     */
    public void stopAudio() {
        DDAudioManager audioManager = DDAudioManager.getInstance(App.getInstance());
        // Guarded, so pause is sent only to a player that is actually playing.
        if (audioManager.isPlaying()) {
            audioManager.pause();
        }
    }
}
