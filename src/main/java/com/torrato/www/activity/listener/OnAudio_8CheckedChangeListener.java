/*
 * Connects a DonutProgress audio button for one GroupData item to the shared DDAudioManager
 * player. As the widget reports start, stop, completion and progress, it restyles the time label,
 * divider and row background. A tap while playing pauses both the widget and the player. A tap
 * while stopped or paused first passes a network check that downloaded audio skips, then logs
 * AUDIO_NEWS_PLAY_BTN. It then either plays this item inside the current list (style 1) or
 * replaces the list with this item's tracks. Progress text is written only when isShowRemainTime
 * is set.
 */
package com.torrato.www.activity.listener;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.TimeUtils;
import com.activity.pdframework.util.ToastUtils;
import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.DonutProgress;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.TimeColorConfig;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.test.NewsAudioPlayerView;
import com.torrato.www.utils.AudioUtils;

import java.util.ArrayList;

public class OnAudio_8CheckedChangeListener implements DonutProgress.OnStateChangeListener {

    private Context context;
    private DonutProgress progress;
    private TextView tv_time;
    private ImageView iv_line;
    private RelativeLayout rl_parent;
    private GroupData groupData;
    private TimeColorConfig timeColorConfig;
    private boolean showToastWhileNetWorkUnavailable;
    private boolean isShowRemainTime;
    private NewsAudioPlayerView playerView;
    /**
     * Static and so shared by every instance; onStop and onComplete assign it just before reading
     * it.
     */
    private static int BG_COLOR_STOP = Color.WHITE;

    /**
     * Takes colour resource ids and applies the night id in night mode; does nothing without a
     * time label.
     */
    private void setTimeColor(int dayColor, int nightColor) {
        if (tv_time != null) {
            if (StyleManager.getInstance().isNightMode()) {
                tv_time.setTextColor(App.getInstance().getResources().getColor(nightColor));
            } else {
                tv_time.setTextColor(App.getInstance().getResources().getColor(dayColor));
            }
        }

    }

    /**
     * tv_time, iv_line and rl_parent may be null, since each use checks them; progress and
     * timeColorConfig are used without a check.
     */
    public OnAudio_8CheckedChangeListener(Context context, DonutProgress progress, TextView tv_time, ImageView iv_line,
                                          RelativeLayout rl_parent, GroupData groupData, boolean showToastWhileNetWorkUnavailable,
                                          TimeColorConfig timeColorConfig, boolean isShowRemainTime,
                                          NewsAudioPlayerView playerView) {
        this.context = context;
        this.progress = progress;
        this.tv_time = tv_time;
        this.iv_line = iv_line;
        this.rl_parent = rl_parent;
        this.groupData = groupData;
        this.showToastWhileNetWorkUnavailable = showToastWhileNetWorkUnavailable;
        this.timeColorConfig = timeColorConfig;
        this.isShowRemainTime = isShowRemainTime;
        this.playerView = playerView;
    }

    @Override
    public void onStateChange(DonutProgress.State state) {
        switch (state) {
            case STATE_START://点击:播放
                // Pauses the widget as well as the player, but only when the player reports it is
                // playing.
                if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
                    progress.pause();
                    DDAudioManager.getInstance(App.getInstance()).pause();
                }
                break;
            case STATE_STOP://点击:停止
            case STATE_PAUSE://点击:暂停
                // The toast path needs all three: the flag set, no network, and audio not
                // downloaded. A downloaded item therefore still plays offline.
                if (showToastWhileNetWorkUnavailable && !CommonUtils.isNetworkConnected(App.getInstance())
                        && !progress.isDownloaded()) {
                    // Pauses the player before the toast, then leaves without logging or starting
                    // playback.
                    DDAudioManager.getInstance(App.getInstance()).pause();
                    ToastUtils.show(App.getInstance(), "网络不给力");
                    break;
                }
                // Logged only after the network check has passed, so blocked taps are not counted.
                StatisticUtils.setClickDb("AUDIO_NEWS_PLAY_BTN", StatisticsConstants.getPublicParams());
                // Style 1 keeps the current list and plays the position AudioUtils finds for this
                // item's Music. Other styles replace the list and play index 0.
                if (1 == progress.getStyle()) {
                    Music music = AudioUtils.getMusic(groupData);
                    int position = AudioUtils.getCurrentMusicPositionFromNewList(context, music);
                    DDAudioManager.getInstance(App.getInstance()).playByPosition(position);
                    DDAudioManager.getInstance(App.getInstance()).showNotify(false);
                    DonutProgress.start("" + progress.getTag());
                } else {
                    ArrayList<Music> musicList = AudioUtils.getMusicList(groupData);
                    DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(musicList);
                    DDAudioManager.getInstance(App.getInstance()).playByPosition(0);
                    DDAudioManager.getInstance(App.getInstance()).showNotify(false);
                    DonutProgress.start("" + progress.getTag());
                }
                break;
        }
    }

    @Override
    public void onStart() {
        setTimeColor(timeColorConfig.startColor, timeColorConfig.startColorNight);
        if (iv_line != null) {
            iv_line.setVisibility(View.INVISIBLE);
        }
        if (rl_parent != null) {
            // Start background: a night colour resource, or the fixed grey "#eeeeee" in day mode.
            int BG_COLOR_START;
            if (StyleManager.getInstance().isNightMode()) {
                BG_COLOR_START = App.getInstance().getResources().getColor(R.color.night_input_text_color);
            } else {
                BG_COLOR_START = Color.parseColor("#eeeeee");
            }
            rl_parent.setBackgroundColor(BG_COLOR_START);
        }

    }

    @Override
    public void onStop() {
        if (tv_time != null) {
            tv_time.setText("" + tv_time.getTag());
        }
        if (iv_line != null) {
            iv_line.setVisibility(View.VISIBLE);
        }
        // The label colour comes only from timeColorConfig's stop pair, chosen by the current
        // mode.
        setTimeColor(timeColorConfig.stopColor, timeColorConfig.stopColorNight);
        if (rl_parent != null) {
            if (StyleManager.getInstance().isNightMode()) {
                BG_COLOR_STOP = App.getInstance().getResources().getColor(R.color.night_mode_bg_color);
            } else {
                // The day-mode idle background is "#f6f6f6" here, not white as in the static
                // field's initial value.
                BG_COLOR_STOP = Color.parseColor("#f6f6f6");

            }
            rl_parent.setBackgroundColor(BG_COLOR_STOP);
        }
    }

    @Override
    public void onComplete() {
        // Resets the views as onStop does, but leaves the player's list untouched.
        if (tv_time != null) {
            tv_time.setText("" + tv_time.getTag());
        }
        setTimeColor(timeColorConfig.stopColor, timeColorConfig.stopColorNight);
        if (iv_line != null) {
            iv_line.setVisibility(View.VISIBLE);
        }
        if (rl_parent != null) {
            if (StyleManager.getInstance().isNightMode()) {
                BG_COLOR_STOP = App.getInstance().getResources().getColor(R.color.night_mode_bg_color);
            } else {
                BG_COLOR_STOP = Color.parseColor("#f6f6f6");
            }
            rl_parent.setBackgroundColor(BG_COLOR_STOP);
        }
    }

    @Override
    public void onLooping(int currentTime, int totalTime) {
        // With isShowRemainTime false, the text stays as set by onStop or onComplete during
        // playback.
        if (tv_time != null && isShowRemainTime) {
            // Example: with tag "02:00", the label reads toTime(currentTime) + "/02:00"; totalTime
            // is not used.
            tv_time.setText(TimeUtils.toTime(currentTime) + "/" + tv_time.getTag());
        }
    }
}
