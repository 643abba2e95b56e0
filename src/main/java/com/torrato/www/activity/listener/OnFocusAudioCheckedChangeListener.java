/*
 * Handles taps on a DonutProgress audio button for one GroupData item without touching any other
 * view. A tap while playing pauses the widget and the shared DDAudioManager player. A tap while
 * stopped or paused replaces the player's list with this item's tracks and plays from index 0. The
 * progress callbacks are empty.
 */
package com.torrato.www.activity.listener;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.torrato.www.activity.widget.DonutProgress;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.utils.AudioUtils;

import java.util.ArrayList;

public class OnFocusAudioCheckedChangeListener implements DonutProgress.OnStateChangeListener {

    private DonutProgress progress;
    private GroupData groupData;

    public OnFocusAudioCheckedChangeListener(DonutProgress progress, GroupData groupData) {
        this.progress = progress;
        this.groupData = groupData;
    }


    @Override
    public void onStateChange(DonutProgress.State state) {
        switch (state) {
            case STATE_START://点击:播放
                // Acts only when the player reports it is playing; otherwise the tap changes
                // nothing.
                if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
                    progress.pause();
                    DDAudioManager.getInstance(App.getInstance()).pause();
                }
                break;
            case STATE_STOP://点击:停止
            case STATE_PAUSE://点击:暂停
                ArrayList<Music> musicList = AudioUtils.getMusicList(groupData);
                DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(musicList);
                DDAudioManager.getInstance(App.getInstance()).playByPosition(0);
                DDAudioManager.getInstance(App.getInstance()).showNotify(false);
                // An unset tag is passed as the string "null".
                DonutProgress.start("" + progress.getTag());
                break;
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onLooping(int currentTime, int totalTime) {
    }
}
