/*
 * Renders one audio row from the first entry of a news group and keeps its play widget in step
 * with the shared DDAudioManager player. After the usual holder reuse and styling, getView
 * compares the player's current track id with the item id to choose one of three widget states:
 * playing, paused or stopped. It then wires the collect and share buttons and the progress
 * widget's state listener, each with a hook that records a statistics click. Finally it sets a row
 * click that loads this single track into the player. Because the player is a singleton, every row
 * bound this way reads and changes the same playback state.
 */
package com.torrato.www.activity.adapter.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.TimeUtils;
import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.activity.listener.OnAudio_2CheckedChangeListener;
import com.torrato.www.activity.listener.OnPreClickListener;
import com.torrato.www.activity.widget.CollectView;
import com.torrato.www.activity.widget.DonutProgress;
import com.torrato.www.activity.widget.ShareButton;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.entry.TimeColorConfig;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.AudioUtils;

import java.util.ArrayList;

/**
 * description：
 * 音频模板随身听播放列表
 */

public class BaseTypeAudio2Template {

    /**
     * Requires a non-null group with at least one entry; only index 0 is displayed.
     */
    public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater layoutInflater, Context context) {
        AdapterUtils.BaseTypeAudio2ViewHolder holder = null;
        if (convertView == null) {
            holder = new AdapterUtils.BaseTypeAudio2ViewHolder();
            convertView = layoutInflater.inflate(R.layout.template_base_type_focus_local, null);
            initView(holder, convertView);
        } else {
            Object tag = convertView.getTag();
            if (tag instanceof AdapterUtils.BaseTypeAudio2ViewHolder) {
                holder = (AdapterUtils.BaseTypeAudio2ViewHolder) tag;
            } else {
                holder = new AdapterUtils.BaseTypeAudio2ViewHolder();
                convertView = layoutInflater.inflate(R.layout.template_base_type_focus_local, null);
                initView(holder, convertView);
            }
        }
        // Styling comes before binding, so the colours set in the playback branches below override
        // the time colour applied by setMp3PlayTimeTextColor.
        initStyle(holder, convertView);
        final GroupData groupData = newsGroup.getGroup_data().get(0);

        holder.mTv_title.setText(groupData.getShort_title());
        String time = TimeUtils.getUITime2(groupData.getMedias_times());
        holder.mTv_time.setText("" + time);
        holder.mTv_time.setTag("" + time);
        // The progress widget is tagged with the item id; the static DonutProgress.start call
        // below uses that tag string as its key.
        holder.mView_progress.setTag(groupData.getId());

        // The old listener is cleared first, so callbacks from the pause, stop or progress updates
        // below do not reach a listener bound to a recycled row's previous item.
        holder.mView_progress.setOnStateChangeListener(null);
        // Example with item id "42": if the player is playing track "42", the first branch runs;
        // if it holds "42" but is paused, the second runs; if its current id is "7" or empty, the
        // final branch stops the widget.
        if (DDAudioManager.getInstance(App.getInstance()).isPlaying()
                && !TextUtils.isEmpty(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId())
                && DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId().equals(groupData.getId())) {
            DonutProgress.start("" + holder.mView_progress.getTag());
            holder.mLine.setVisibility(View.INVISIBLE);
            if (StyleManager.getInstance().isNightMode()) {
                holder.mTv_time.setTextColor(context.getResources().getColor(R.color.living_state_gray));
            } else {
                holder.mTv_time.setTextColor(context.getResources().getColor(R.color.living_state_gray));
            }
        } else if (!DDAudioManager.getInstance(App.getInstance()).isPlaying()
                && !TextUtils.isEmpty(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId())
                && DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId().equals(groupData.getId())) {
            // In the paused case, the widget shows the saved seek position against the saved
            // duration, so the ring reflects how far the track got.
            holder.mLine.setVisibility(View.VISIBLE);
            holder.mView_progress.pause();
            holder.mView_progress.setMax(DDAudioManager.getInstance(App.getInstance()).getSeekingDuration());
            holder.mView_progress.setProgress(DDAudioManager.getInstance(App.getInstance()).getSeekingPosition());
            if (StyleManager.getInstance().isNightMode()) {
                holder.mTv_time.setTextColor(context.getResources().getColor(R.color.listview_divider_line));
            } else {
                holder.mTv_time.setTextColor(context.getResources().getColor(R.color.listen_red_time));
            }
        } else {
            // This is the idle state for any row that isn't the player's current track, which also
            // resets a recycled widget that was animating.
            holder.mLine.setVisibility(View.VISIBLE);
            holder.mView_progress.stop();
            if (StyleManager.getInstance().isNightMode()) {
                holder.mTv_time.setTextColor(context.getResources().getColor(R.color.listview_divider_line));
            } else {
                holder.mTv_time.setTextColor(context.getResources().getColor(R.color.listen_red_time));
            }
        }

        // The collect and share buttons receive the item, and their pre-click hooks only log a
        // statistics event under a fixed key before the button's own action.
        holder.mCollect.setData(groupData);
        holder.mCollect.setOnPreClickListener(new OnPreClickListener() {
            @Override
            public void onPreClick(View view) {
                //音频收藏
                StatisticUtils.setClickDb("HOME_FAVORITE_AUDIO_BTN", StatisticsConstants.getPublicParams());
            }
        });
        holder.mShare.setData(groupData);
        holder.mShare.setOnPreClickListener(new OnPreClickListener() {
            @Override
            public void onPreClick(View view) {
                //音频分享
                StatisticUtils.setClickDb("HOME_SHARE_AUDIO_BTN", StatisticsConstants.getPublicParams());
            }
        });
        // The new listener gets the progress widget, time view, line image, parent layout and
        // item, plus four colour resources for the time text, so it can restyle the row itself
        // when the state changes; only onPreStart records statistics.
        holder.mView_progress.setOnStateChangeListener(new OnAudio_2CheckedChangeListener(context,
                holder.mView_progress,
                holder.mTv_time,
                holder.mIv_line,
                holder.mLayout_parent,
                groupData,
                true, new TimeColorConfig(
                R.color.living_state_gray,
                R.color.listen_red_time,
                R.color.living_state_gray,
                R.color.listview_divider_line),
                new OnAudio_2CheckedChangeListener.OnPreClickListener() {
                    @Override
                    public void onPreStop() {

                    }

                    @Override
                    public void onPreStart() {
                        //音频播放
                        StatisticUtils.setClickDb("HOME_PLAY_AUDIO_BTN", StatisticsConstants.getPublicParams());
                    }
                }));
        // Clicking the row first replaces the player's whole list with a one-track list built from
        // this item and plays index 0, so any earlier queue is discarded.
        convertView.setOnClickListener(new NewsListItemClickListener(context, groupData, new OnPreClickListener() {
            @Override
            public void onPreClick(View view) {
                Music music = AudioUtils.getMusic(groupData);
                ArrayList<Music> musics = new ArrayList<>();
                musics.add(music);
                DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(musics);
                DDAudioManager.getInstance(App.getInstance()).playByPosition(0);
            }
        }));
        return convertView;
    }


    /**
     * Runs on every bind, so divider lines, the line image and the row background follow the
     * current night-mode setting even on recycled rows.
     */
    private static void initStyle(AdapterUtils.BaseTypeAudio2ViewHolder holder, View convertView) {
        StyleManager.getInstance().setItemTitleTextColor(holder.mTv_title); //默认新闻标题排版
        StyleManager.getInstance().setItemTitleTextColor(holder.mTv_name, 2); //默认子标题排版
        StyleManager.getInstance().setItemDividLine(holder.mLine);
        StyleManager.getInstance().setItemDividLine(holder.view_line);
        StyleManager.getInstance().setMp3PlayTimeTextColor(holder.mTv_time);//时间颜色
        StyleManager.getInstance().setItemDivideVirtualLine(holder.mDivider1); //设置虚线样式
        if (StyleManager.getInstance().isNightMode()) {
            holder.mIv_line.setImageResource(R.drawable.loadingclose);
        } else {
            holder.mIv_line.setImageResource(R.drawable.loadingback);
        }
        // The widget's background is refreshed from its own current state, because a recycled
        // widget may carry a state from another item.
        holder.mView_progress.changeBackground(holder.mView_progress.getState()); //根据状态，设置背景
        StyleManager.getInstance().setItemBackground(convertView, 3); //设置item背景
    }

    /**
     * Only some of these fields are used by this template's binding and styling; the rest are
     * still looked up and held in the holder.
     */
    private static void initView(AdapterUtils.BaseTypeAudio2ViewHolder holder, View convertView) {

        holder.mLayout_parent = (RelativeLayout) convertView.findViewById(R.id.ll_focus_bottom);
        holder.mIv_left_icons = (ImageView) convertView.findViewById(R.id.base_type8_gov_layout);
        holder.mTv_name = (TextView) convertView.findViewById(R.id.lay_photo);
        holder.mCollect = (CollectView) convertView.findViewById(R.id.feedback);
        holder.mShare = (ShareButton) convertView.findViewById(R.id.base_type8_line2);
        holder.mTv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
        holder.mDivider1 = convertView.findViewById(R.id.divider2);
        holder.mView_progress = (DonutProgress) convertView.findViewById(R.id.pic1_type3_gallery_text1);
        holder.mTv_time = (TextView) convertView.findViewById(R.id.tv_login2);
        holder.mIv_line = (ImageView) convertView.findViewById(R.id.pic1_type3_tip_group);
        holder.mTv_title = (TextView) convertView.findViewById(R.id.rl_newstitle);
        holder.mLine = convertView.findViewById(R.id.lv_relative_question);
        holder.view_line = convertView.findViewById(R.id.cancel);

        // The holder becomes the tag only after all lookups finish, which lets getView's
        // instanceof check reuse it safely on the next bind.
        convertView.setTag(holder);
    }
}
