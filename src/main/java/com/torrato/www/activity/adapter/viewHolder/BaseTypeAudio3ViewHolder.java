/*
 * Binds an audio news item as a list row with a title, a play time and a circular progress control
 * that starts or stops playback. DDAudioManager holds the global playback state; on each bind the
 * row checks whether it is the current track and puts the ring into playing, paused or stopped
 * state. The progress control's listener and the row's click listener both load this item as a
 * one-track list into DDAudioManager and play it. The row's id is kept as the progress view's tag,
 * so that tag ties the ring to the playing track.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.torrato.www.activity.widget.DonutProgress;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.entry.TimeColorConfig;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.AudioManagerUtils;
import com.torrato.www.utils.AudioUtils;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;

public class BaseTypeAudio3ViewHolder extends RecyclerView.ViewHolder {

	private TextView mTv_tag;
	private ImageView mIv_left_icons;
	private TextView mTv_title;
	private RelativeLayout mLayout_parent;
	private ImageView mIv_line;
	private DonutProgress mView_progress;
	private TextView mTv_time;
	private View mDivider1;
	private View view_line;
	private TextView mTv_name;
	private View mLine;
	/**
	 * Looks up the views this row drives; the view passed in must contain these ids, as the layout
	 * inflated by getInstance does.
	 */
	public BaseTypeAudio3ViewHolder(View itemView) {
		super(itemView);
		mLayout_parent = (RelativeLayout) itemView.findViewById(R.id.ll_focus_bottom);
		mDivider1    = (View) itemView.findViewById(R.id.divider2);
		mView_progress = (DonutProgress) itemView.findViewById(R.id.pic1_type3_gallery_text1);
		mTv_time = (TextView) itemView.findViewById(R.id.tv_login2);
		mTv_title  = (TextView) itemView.findViewById(R.id.rl_newstitle);
		mLine  = (View) itemView.findViewById(R.id.lv_relative_question);
		view_divider = (View) itemView.findViewById(R.id.base_type8_line3);
	}
	public static BaseTypeAudio3ViewHolder getInstance(Context context){
		View view = LayoutInflater.from(context).inflate(
				R.layout.template_base_type_gov, null);
		return new BaseTypeAudio3ViewHolder(view);
	}
	
	/**
	 * Requires at least one entry in the group data; only the first entry is shown.
	 */
	public void onBindViewHolder(NewsGroup newsGroup, final Context context) {
		initStyle(itemView);
		final GroupData groupData = newsGroup.getGroup_data().get(0);
		mTv_title.setText(groupData.getShort_title());
		mTv_title.setSelected(true);
		// The formatted time is also stored as the view's tag, so code holding the view can read
		// the text back.
		String time = TimeUtils.getUITime2(groupData.getMedias_times());
		mTv_time.setText(""+time);
		mTv_time.setTag(""+time);
		if(StyleManager.getInstance().isNightMode()){
			mTv_time.setTextColor(context.getResources().getColor(R.color.listview_divider_line));
		}else{
			mTv_time.setTextColor(context.getResources().getColor(R.color.listen_red_time));
		}
		
		mView_progress.setTag(groupData.getId());
		// The old listener is removed before the ring's state is restored, so the start, pause or
		// stop calls below cannot reach a listener left from an earlier item on this reused
		// holder.
		mView_progress.setOnStateChangeListener(null);

		// The row counts as active only when the current music id is non-empty and equals this
		// item's id.
		if (!TextUtils
				.isEmpty(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId())
				&& DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId()
						.equals(groupData.getId())) {
			// Playing resumes the animated ring for this id; the time uses the same grey in both
			// themes.
			if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
				DonutProgress.start(mView_progress.getTag()+"");
				if(StyleManager.getInstance().isNightMode()){
					mTv_time.setTextColor(context.getResources().getColor(R.color.living_state_gray));
				}else{
					mTv_time.setTextColor(context.getResources().getColor(R.color.living_state_gray));
				}
				MLog.s("BaseTypeAudio3ViewHolder::play");
			} else {
				// A non-zero seeking position means paused mid-track: the ring is paused with the
				// seeking duration as its maximum and the position as its progress.
				if (DDAudioManager.getInstance(App.getInstance()).getSeekingPosition() != 0) {

					int currentSeek = DDAudioManager.getInstance(App.getInstance())
							.getSeekingPosition();
					MLog.s("BaseTypeAudio3ViewHolder::seek" + currentSeek);
					MLog.s("BaseTypeAudio3ViewHolder::onBindViewHolder :state="
							);

					mView_progress.pause();
					mView_progress.setMax(DDAudioManager.getInstance(App.getInstance())
							.getSeekingDuration());
					mView_progress.setProgress(currentSeek);
					if(StyleManager.getInstance().isNightMode()){
						mTv_time.setTextColor(context.getResources().getColor(R.color.listview_divider_line));
					}else{
						mTv_time.setTextColor(context.getResources().getColor(R.color.listen_red_time));
					}
					MLog.s("BaseTypeAudio3ViewHolder::pause");
				} else {
					MLog.s("BaseTypeAudio3ViewHolder::stop");
					mView_progress.stop();
					if(StyleManager.getInstance().isNightMode()){
						mTv_time.setTextColor(context.getResources().getColor(R.color.listview_divider_line));
					}else{
						mTv_time.setTextColor(context.getResources().getColor(R.color.listen_red_time));
					}
				}
			}
		} else {
			MLog.s("BaseTypeAudio3ViewHolder::stop");
			mView_progress.stop();
			if(StyleManager.getInstance().isNightMode()){
				mTv_time.setTextColor(context.getResources().getColor(R.color.listview_divider_line));
			}else{
				mTv_time.setTextColor(context.getResources().getColor(R.color.listen_red_time));
			}
			
		}

		// The listener gets the ring, the time view, the item, four theme colours for the time
		// text and the hooks below.
		OnAudio_2CheckedChangeListener radiobtnListener = new OnAudio_2CheckedChangeListener(
				context, mView_progress, mTv_time, 
				mIv_line, null, groupData, true, new TimeColorConfig(R.color.abc_search_url_text, R.color.listen_red_time, R.color.collect_btn_delete_text_color, R.color.listview_divider_line),
				new OnAudio_2CheckedChangeListener.OnPreClickListener() {

					// Before stopping, the audio helper is told to finish with the "video_prepare"
					// key.
					@Override
					public void onPreStop() {
						AudioManagerUtils.getInstance().preformFinish(
								"video_prepare");
					}

					// Before starting, the helper switches to the audio-news mode, replaces the
					// play list with this one track, plays index 0 and logs a play event.
					@Override
					public void onPreStart() {
						AudioManagerUtils.getInstance().toBeAudio(
								"sound_audio_news");
						Music music = AudioUtils.getMusic(groupData);
						ArrayList<Music> musics = new ArrayList<Music>();
						musics.add(music);
						DDAudioManager.getInstance(App.getInstance()).setEnterTag("aduio3");
						DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(musics);
						DDAudioManager.getInstance(App.getInstance()).playByPosition(0);
						StatisticUtils
								.setClickDb(
										"HOME_PLAY_AUDIO_BTN",
										StatisticsConstants.getPublicParams());
					}

				});
		// The listener is attached only after the state above is set, so the restore does not
		// trigger playback.
		mView_progress.setOnStateChangeListener(radiobtnListener);
		
		// The row click uses a pre-click hook that also loads this track alone and plays it; no
		// statistics event is logged here.
		itemView.setOnClickListener(new NewsListItemClickListener(context, groupData,
				new OnPreClickListener() {

					@Override
					public void onPreClick(View v) {
						Music music = AudioUtils.getMusic(groupData);
						ArrayList<Music> musics = new ArrayList<Music>();
						musics.add(music);
						DDAudioManager.getInstance(App.getInstance()).setEnterTag("aduio3");
						DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(musics);
						DDAudioManager.getInstance(App.getInstance()).playByPosition(0);
					}

				}));
	}

	private void initStyle(View convertView) {
		StyleManager.getInstance().setItemTitleTextColor(mTv_title);
		StyleManager.getInstance().setItemDividLine(mLine);
		StyleManager.getInstance().setMp3PlayTimeTextColor(mTv_time);
		if (StyleManager.getInstance().isNightMode()) {
			mDivider1
					.setBackgroundResource(R.drawable.loadingclose);
		} else {
			mDivider1.setBackgroundResource(R.drawable.loadingback);
		}
		// The ring redraws its background for its current state so that a theme change applies to
		// it too.
		mView_progress.changeBackground(mView_progress.getState());
		
		StyleManager.getInstance().setModeDividLine(view_divider);
		// Passes the fixed style code 3 for this row background.
		StyleManager.getInstance().setItemBackground(convertView,
				3);
	}
	/**
	 * Assigned in the constructor and styled as the mode divider line.
	 */
	private View view_divider;
}
