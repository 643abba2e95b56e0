/*
 * Does the same audio-row binding as the list template, but as a RecyclerView.ViewHolder. The
 * constructor resolves the child views once, newInstance inflates the layout, and onBindViewHolder
 * restyles the row and binds one GroupData each time it is called. Playback state is read from
 * DDAudioManager and matched against the item's audio link to decide whether the SearchAudio
 * control shows as started or stopped.
 */
package com.torrato.www.activity.adapter.template;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.activity.pdframework.util.TimeUtils;
import com.dd.music.audio.DDAudioManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.OnSearchAudioCheckedChangeListener;
import com.torrato.www.activity.widget.SearchAudio;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.manager.StyleManager;

public class BaseTypeSearchListenViewHolder extends RecyclerView.ViewHolder {

    TextView title;
    TextView mTv_time;
    SearchAudio searchAudio;

    public static final String COMMENT = "comment";

    /**
     * The title's single-line mode and end ellipsis are set once here, so binds only change its
     * text.
     */
    public BaseTypeSearchListenViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        mTv_time = (TextView)itemView.findViewById(R.id.weather);
        searchAudio = (SearchAudio)itemView.findViewById(R.id.onlyWifiDownload);
    }

    /**
     * The caller passes the item and a Context whose resources supply the time colors. Style is
     * applied first so that the playing-state color set afterwards replaces the default date color
     * on the time text.
     */
    public void onBindViewHolder(GroupData groupData, Context context){

        initStyle();
        if (groupData != null) {

            title.setText(groupData.getShort_title());
        }
        String time = TimeUtils.getUITime2(groupData.getMedias_times());
        mTv_time.setText(""+time);
        mTv_time.setTag("" + time);

        searchAudio.setVisibility(View.VISIBLE);
        searchAudio.setTag(groupData.getAudio_link());
        // The old listener is removed before start or stop and the new one attached afterwards, so
        // those calls run with no listener on the control.
        searchAudio.setOnStateChangeListener(null);

        // Show the playing state if this item's audio is the one currently playing
        if (DDAudioManager.getInstance(App.getInstance()).isPlaying() && !TextUtils.isEmpty(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId())&& DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId().equals(groupData.getAudio_link())) {
            SearchAudio.start("" + searchAudio.getTag());
            if (StyleManager.getInstance().isNightMode()){
                mTv_time.setTextColor(context.getResources().getColor(R.color.paper_history_list_b));
            } else {
                mTv_time.setTextColor(context.getResources().getColor(R.color.living_state_gray2));
            }
        } else {
            searchAudio.stop();
            if (StyleManager.getInstance().isNightMode()){
                mTv_time.setTextColor(context.getResources().getColor(R.color.night_setting_text_color));
            } else {
                mTv_time.setTextColor(context.getResources().getColor(R.color.listen_red_time));
            }
        }

        searchAudio.setOnStateChangeListener(new OnSearchAudioCheckedChangeListener(context, searchAudio, mTv_time, groupData));

        final SearchAudio temp = searchAudio;
        // Replaced on every bind, so a click always reaches the current item's control after
        // NBSEventTrace records it.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                temp.onClick();
            }
        });
    }

    /**
     * Inflates with no parent view, so layout_* attributes on the layout's root are not applied to
     * the item view.
     */
    public static BaseTypeSearchListenViewHolder newInstance(Context context){
        return new BaseTypeSearchListenViewHolder(LayoutInflater.from(context).inflate(R.layout.select_local_city_layout_night, null));
    }

    private void initStyle() {
        StyleManager.getInstance().setItemTitleTextColor(title);
        StyleManager.getInstance().setItemDateTextColor(mTv_time);
        if (StyleManager.getInstance().isNightMode()){
            itemView.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.skin_btn_collect_delete));
        } else {
            itemView.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.skin_btn_bg_hide_nor));
        }
    }
}
