/*
 * Drives a DonutProgress audio button for one GroupData item. User taps arrive in onStateChange
 * and start or pause the shared DDAudioManager player. The widget's onStart, onStop, onComplete
 * and onLooping callbacks restyle the time label, divider line and row background for day or night
 * mode. Starting playback replaces the player's list with this item's tracks and plays from index
 * 0, and a nested callback lets the host react just before a start or a stop. The time label's tag
 * holds the idle text, and progress is written as elapsed time over that tag.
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
import com.torrato.www.utils.AudioManagerUtils;
import com.torrato.www.utils.AudioUtils;

import java.util.ArrayList;

public class OnAudio_2CheckedChangeListener implements DonutProgress.OnStateChangeListener {

    private Context context;
    private DonutProgress progress;
    private TextView tv_time;
    private ImageView iv_line;
    private RelativeLayout rl_parent;
    private GroupData groupData;
    private TimeColorConfig timeColorConfig;
    private boolean showToastWhileNetWorkUnavailable;
    private OnPreClickListener onPreClickListener;

    /**
     * 点击播放回调
     */
    public interface OnPreClickListener {

        public void onPreStart();

        public void onPreStop();
    }

    /**
     * Static, so it is shared by all instances; onStop and onComplete assign it right before each
     * read.
     */
    private static int BG_COLOR_STOP = Color.WHITE;

    /**
     * Takes colour resource ids, not colour values, and picks the night id when StyleManager
     * reports night mode; does nothing without a time label.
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

    public OnAudio_2CheckedChangeListener(Context context, DonutProgress progress, TextView tv_time, ImageView iv_line,
                                          RelativeLayout rl_parent, GroupData groupData, boolean showToastWhileNetWorkUnavailable,
                                          TimeColorConfig timeColorConfig, OnPreClickListener onPreClickListener) {
        this.context = context;
        this.progress = progress;
        this.tv_time = tv_time;
        this.iv_line = iv_line;
        this.rl_parent = rl_parent;
        this.groupData = groupData;
        this.showToastWhileNetWorkUnavailable = showToastWhileNetWorkUnavailable;
        this.timeColorConfig = timeColorConfig;
        this.onPreClickListener = onPreClickListener;
    }

    @Override
    public void onStateChange(DonutProgress.State state) {
        switch (state) {
            // The widget was playing when tapped: notify the host, then pause the player only if
            // it reports it is playing.
            case STATE_START://点击:播放
                if (onPreClickListener != null) {
                    onPreClickListener.onPreStop();
                }
                if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
                    DDAudioManager.getInstance(App.getInstance()).pause();
                }
                break;
            case STATE_STOP://点击:停止
            case STATE_PAUSE://点击:暂停
                // With the flag set and no connection, a toast is shown and playback is not
                // started; onPreStart is not called either.
                if (showToastWhileNetWorkUnavailable && !CommonUtils.isNetworkConnected(App.getInstance())) {
                    ToastUtils.show(App.getInstance(), "网络不给力");
                    break;
                }
                if (onPreClickListener != null) {
                    onPreClickListener.onPreStart();
                }
                // Replacing the list before playByPosition(0) makes this item's first track play,
                // whatever was queued before.
                ArrayList<Music> musicList = AudioUtils.getMusicList(groupData);
                DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(musicList);
                DDAudioManager.getInstance(App.getInstance()).playByPosition(0);
                DDAudioManager.getInstance(App.getInstance()).showNotify(false);
                // Passes the widget's tag as a string to DonutProgress.start; an unset tag becomes
                // "null".
                DonutProgress.start("" + progress.getTag());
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
            // The start colour is local: a night colour resource, or the fixed light grey in day
            // mode.
            int BG_COLOR_START;
            if (StyleManager.getInstance().isNightMode()) {
                BG_COLOR_START = App.getInstance().getResources().getColor(R.color.night_input_text_color);
            } else {
                BG_COLOR_START = Color.parseColor("#f7f7f7");
            }
            rl_parent.setBackgroundColor(BG_COLOR_START);
        }
    }

    @Override
    public void onStop() {
        if (tv_time != null) {
            // Restores the idle text stored in the label's tag, replacing the elapsed/total text
            // written by onLooping.
            tv_time.setText("" + tv_time.getTag());
        }
        if (iv_line != null) {
            iv_line.setVisibility(View.VISIBLE);
        }
        if (tv_time != null) {
            tv_time.setTextColor(context.getResources().getColor(R.color.listen_red_time));
        }
        // The final label colour comes from timeColorConfig's stop pair for the current mode.
        setTimeColor(timeColorConfig.stopColor, timeColorConfig.stopColorNight);
        if (rl_parent != null) {
            if (StyleManager.getInstance().isNightMode()) {
                BG_COLOR_STOP = App.getInstance().getResources().getColor(R.color.night_mode_bg_color);
            } else {
                BG_COLOR_STOP = Color.WHITE;
            }
            rl_parent.setBackgroundColor(BG_COLOR_STOP);
        }
    }

    @Override
    public void onComplete() {
        // Unlike onStop, completion also calls cleanList on the shared player, and it ends with
        // the preformFinish call below.
        DDAudioManager.getInstance(App.getInstance()).cleanList();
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
                BG_COLOR_STOP = Color.WHITE;
            }
            rl_parent.setBackgroundColor(BG_COLOR_STOP);
        }
        AudioManagerUtils.getInstance().preformFinish("video_prepare");
    }

    @Override
    public void onLooping(int currentTime, int totalTime) {
        if (tv_time != null) {
            // Example: with tag "03:20", the label shows TimeUtils.toTime(currentTime) followed by
            // "/03:20"; totalTime is ignored.
            tv_time.setText(TimeUtils.toTime(currentTime) + "/" + tv_time.getTag());
        }
    }
}
