/*
 * Connects a SearchAudio button for one GroupData item to the shared DDAudioManager player and
 * keeps a time label in step. Taps start or pause playback, while the progress callbacks change
 * the label's colour and text. The label's tag holds the idle text, which is restored on stop and
 * completion; during playback the label shows elapsed time over that tag. Every callback but
 * onComplete writes a trace line through MLog.
 */
package com.torrato.www.activity.listener;

import android.content.Context;
import android.widget.TextView;

import com.activity.pdframework.util.TimeUtils;
import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.DonutProgress;
import com.torrato.www.activity.widget.SearchAudio;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.AudioUtils;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;

public class OnSearchAudioCheckedChangeListener implements DonutProgress.OnStateChangeListener {
    private Context context;
    private SearchAudio progress;
    private TextView tv_time;
    private GroupData groupData;

    public OnSearchAudioCheckedChangeListener(Context context, SearchAudio progress, TextView tv_time, GroupData groupData) {
        this.context = context;
        this.progress = progress;
        this.tv_time = tv_time;
        this.groupData = groupData;
    }

    @Override
    public void onStateChange(DonutProgress.State state) {
        switch (state) {
            case STATE_START://点击:播放
                // Pauses only when the player is playing; the widget is paused along with it.
                if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
                    progress.pause();
                    DDAudioManager.getInstance(App.getInstance()).pause();
                }
                break;
            case STATE_STOP://点击:停止
            case STATE_PAUSE://点击:暂停
                // There is no network check here: the list is always replaced with this item's
                // tracks and index 0 plays. The tap is then logged as IFLY_SEARCH_DATA_PLAY_BTN.
                ArrayList<Music> musicList = AudioUtils.getMusicList(groupData);
                DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(musicList);
                DDAudioManager.getInstance(App.getInstance()).playByPosition(0);
                DDAudioManager.getInstance(App.getInstance()).showNotify(false);
                // Uses SearchAudio.start rather than DonutProgress.start, passing the tag as a
                // string ("null" if unset).
                SearchAudio.start("" + progress.getTag());
                StatisticUtils.setClickDb("IFLY_SEARCH_DATA_PLAY_BTN", StatisticsConstants.getPublicParams());
                break;
        }
    }

    @Override
    public void onStart() {
        MLog.s("searchAuido::onStart");
        if (tv_time != null)
            tv_time.setTextColor(context.getResources().getColor(R.color.living_state_gray2));
    }

    @Override
    public void onStop() {
        MLog.s("searchAuido::onStop");
        if (tv_time != null) {
            tv_time.setText("" + tv_time.getTag());
        }
        if (tv_time != null)
            tv_time.setTextColor(context.getResources().getColor(R.color.listen_red_time));
    }

    @Override
    public void onComplete() {
        // Same end state as onStop: the idle text from the tag and the listen_red_time colour.
        if (tv_time != null) {
            tv_time.setText("" + tv_time.getTag());
            tv_time.setTextColor(context.getResources().getColor(R.color.listen_red_time));
        }
    }

    @Override
    public void onLooping(int currentTime, int totalTime) {
        MLog.s("searchAuido::onLooping" + currentTime);
        if (tv_time != null) {
            // Example: with tag "04:10", the label reads toTime(currentTime) + "/04:10"; totalTime
            // is ignored.
            tv_time.setText(TimeUtils.toTime(currentTime) + "/" + tv_time.getTag());
        } else {
            MLog.s("searchAuido:::::tvtime=null");
        }
    }
}
