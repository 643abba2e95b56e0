/*
 * Binds one audio GroupData into a recyclable row holding a title, a time text and a SearchAudio
 * play control. getView reuses convertView only when its tag is this class's ViewHolder; otherwise
 * it inflates a new row that initView fills and tags, and initStyle then sets colors and
 * background. The play control is synced to DDAudioManager by comparing its current music id with
 * the item's audio link. A click anywhere on the row is forwarded to the control.
 */
package com.torrato.www.activity.adapter.template;

import android.content.Context;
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

public class BaseTypeSearchListenTemplate {
	/**
	 * Cached child views, stored as the row's tag so later binds skip findViewById.
	 */
	static class ViewHolder {
		TextView title;
		TextView mTv_time;
		SearchAudio searchAudio;
	}

	public static final String COMMENT = "comment";

	public static View getView(View convertView, GroupData groupData, LayoutInflater inflater, Context context, int position){
		ViewHolder viewHolder = null;
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.select_local_city_layout_night, null);
			initView(viewHolder, convertView);
		} else {
			Object tag = convertView.getTag();
	    	if (tag instanceof ViewHolder){
	    		viewHolder = (ViewHolder) tag;	    		
	    	} else {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.select_local_city_layout_night, null);
				initView(viewHolder, convertView);
	    	}
		}

		initStyle(viewHolder, convertView);
		
		if (groupData != null) {
			viewHolder.title.setText(groupData.getShort_title());
		}
		String time = TimeUtils.getUITime2(groupData.getMedias_times());
		viewHolder.mTv_time.setText(""+time);
		// The tag keeps a copy of the displayed time string.
		viewHolder.mTv_time.setTag(""+time);

		viewHolder.searchAudio.setVisibility(View.VISIBLE);
		// The audio link kept as the control's tag is the value passed to SearchAudio.start when
		// this item is the one playing.
		viewHolder.searchAudio.setTag(groupData.getAudio_link());
		// Clearing the listener first means the start or stop calls below run with no listener
		// attached; the current item's listener is attached only after the state is set.
		viewHolder.searchAudio.setOnStateChangeListener(null);

		// Show the playing state if this item's audio is the one currently playing
		if (DDAudioManager.getInstance(App.getInstance()).isPlaying() && !TextUtils.isEmpty(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId())&& DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId().equals(groupData.getAudio_link())) {
			SearchAudio.start("" + viewHolder.searchAudio.getTag());
            if (StyleManager.getInstance().isNightMode()){
            	viewHolder.mTv_time.setTextColor(context.getResources().getColor(R.color.paper_history_list_b));
            } else {
            	viewHolder.mTv_time.setTextColor(context.getResources().getColor(R.color.living_state_gray2));
            }
		} else {
			viewHolder.searchAudio.stop();
            if (StyleManager.getInstance().isNightMode()){
            	viewHolder.mTv_time.setTextColor(context.getResources().getColor(R.color.night_setting_text_color));
            } else {
            	viewHolder.mTv_time.setTextColor(context.getResources().getColor(R.color.listen_red_time));
            }
		}

		viewHolder.searchAudio.setOnStateChangeListener(new OnSearchAudioCheckedChangeListener(context, viewHolder.searchAudio, viewHolder.mTv_time, groupData));

		// A final local lets the anonymous listener reach the control; the row click first reports
		// to NBSEventTrace, then triggers the control's own click.
		final SearchAudio temp = viewHolder.searchAudio;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				temp.onClick();
			}
		});
		return convertView;
	}

	private static void initStyle(ViewHolder viewHolder, View convertView) {
		StyleManager.getInstance().setItemTitleTextColor(viewHolder.title);
		StyleManager.getInstance().setItemDateTextColor(viewHolder.mTv_time);
		if (StyleManager.getInstance().isNightMode()){
			convertView.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.skin_btn_collect_delete));
		} else {
			convertView.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.skin_btn_bg_hide_nor));
		}
	}

	/**
	 * The single-line, end-ellipsized title is set once here at inflation, not on each bind.
	 */
	private static void initView(ViewHolder viewHolder, View convertView) {
		viewHolder.title = (TextView)convertView.findViewById(R.id.title);
		viewHolder.title.setSingleLine(true);
		viewHolder.title.setEllipsize(TextUtils.TruncateAt.END);
		viewHolder.mTv_time = (TextView)convertView.findViewById(R.id.weather);
		viewHolder.searchAudio = (SearchAudio) convertView.findViewById(R.id.onlyWifiDownload);
		convertView.setTag(viewHolder);
	}
}
