/*
 * Binds a list of NewsGroup entries into RecyclerView rows that show a title, an optional image, a
 * duration label and a DonutProgress play control kept in step with the shared DDAudioManager
 * track. Only the first GroupData of each NewsGroup is used. In edit mode each row shows a
 * checkbox, and checked ids collect in deleteItems, which drives the hosting MyLoadActivity's
 * select-all box, delete button and count label. The mode and selection methods change state, then
 * ask the RecyclerView's adapter to rebind every row. Binding relies on the context and
 * recyclerView that only the three-argument constructor sets.
 */
package com.torrato.www.activity.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.TimeUtils;
import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.zenmero.baserecyclerview.view.BaseRecycleAdapter;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.activity.listener.OnAudio_2CheckedChangeListener;
import com.torrato.www.activity.listener.OnPreClickListener;
import com.torrato.www.activity.ui.MyLoadActivity;
import com.torrato.www.activity.widget.CollectView;
import com.torrato.www.activity.widget.DonutProgress;
import com.torrato.www.activity.widget.MyImageView;
import com.torrato.www.activity.widget.ShareButton;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.entry.TimeColorConfig;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.AudioUtils;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.HashSet;

public class MyLoadTingAdapter extends BaseRecycleAdapter<MyLoadTingAdapter.MyLoadTingViewHolder> {

	/**
	 * isNightMode is read once at construction and only picks the row layout; styling during
	 * binding asks StyleManager again each time.
	 */
	private boolean isEditMode = false, isNightMode = false;
	/**
	 * Ids of the rows checked for deletion. Because it is a set, checking the same row twice
	 * counts once.
	 */
	private HashSet<String> deleteItems = new HashSet<String>();
	public ArrayList<NewsGroup> list;
	private MyLoadActivity context;
	private RecyclerView recyclerView;

	public MyLoadTingAdapter() {
		isNightMode = StyleManager.getInstance().isNightMode();
	}
	public MyLoadTingAdapter(FragmentActivity act, ArrayList<NewsGroup> list,
			RecyclerView recyclerView) {
		// The cast throws ClassCastException unless act is a MyLoadActivity, whose getters supply
		// the select-all, delete and count views used in edit mode.
		this.context = (MyLoadActivity) act;
		this.list = list;
		// Kept so the mode and data methods can rebind through recyclerView.getAdapter().
		this.recyclerView = recyclerView;
		isNightMode = StyleManager.getInstance().isNightMode();
	}
	
	
	public ArrayList<NewsGroup> getList() {
		return list;
	}

	/**
	 * Unlike setRefreshData, this only swaps the list and triggers no rebind.
	 */
	public void setList(ArrayList<NewsGroup> list) {
		this.list = list;
	}
	
	/**
	 * Returns the live set, so a caller's changes alter which rows bind as checked.
	 */
	public HashSet<String> getDeleteItems() {
		return deleteItems;
	}
	@Override
	public MyLoadTingViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
		View view = null;
		if (isNightMode) {
			view = View.inflate(context, R.layout.news_audio_player, null);
		} else {
			view = View.inflate(context, R.layout.myquestion_night, null);
		}
		MyLoadTingViewHolder holder = new MyLoadTingViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final MyLoadTingViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		// Theme styling runs before the data is bound.
		initStyle(holder, holder.itemView, position);
		// An item with an empty group_data list throws IndexOutOfBoundsException here.
		final GroupData groupData = list.get(position).getGroup_data().get(0);
		holder.mTitle.setText(groupData.getShort_title());
		// Both branches set the title's centering rule because a recycled holder keeps the layout
		// params from its previous item; a value of 0 removes the rule and TRUE centers the title
		// when no image is shown.
		if (groupData.getImage() != null && groupData.getImage().size() > 0) {
			holder.mImage.setVisibility(View.VISIBLE);
			ImageUtils.loadBitmapOnlyWifi((String) groupData.getImage().get(0), holder.mImage,
					App.isOnlyWifiForList, R.drawable.searchbox_press
			);
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder.mTitle.getLayoutParams();
			p.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			holder.mTitle.setLayoutParams(p);
		}  else {
			holder.mImage.setVisibility(View.GONE);
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder.mTitle.getLayoutParams();
			p.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);                     
			holder.mTitle.setLayoutParams(p);
		}
		String time = TimeUtils.getUITime2(groupData.getMedias_times());
		holder.mplayTime.setText(time);
		holder.mplayTime.setTag(time);
		// The progress view is tagged with the item id, and DonutProgress.start below receives
		// this tag as a string.
		holder.mProgress.setTag(groupData.getId());
		// Detaches the listener from whatever item this recycled holder showed before, while the
		// playback state below is applied.
		holder.mProgress.setOnStateChangeListener(null);
		// There are three cases: this row is the manager's current track and playing, current but
		// not playing, or not current. For example, if track "A" is current and playing, row "A"
		// starts its animation and hides mLine, while row "B" falls to the last branch and stops.
		if (DDAudioManager.getInstance(App.getInstance()).isPlaying()
				&& !TextUtils.isEmpty(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId())
				&& DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId().equals(groupData.getId())) {
			MLog.i("holder.mProgress.getTag()=" + holder.mProgress.getTag());
			DonutProgress.start(holder.mProgress.getTag() + "");
			holder.mLine.setVisibility(View.INVISIBLE);
			if (StyleManager.getInstance().isNightMode()) {
				holder.mplayTime.setTextColor(context.getResources().getColor(R.color.living_state_gray));
			} else {
				holder.mplayTime.setTextColor(context.getResources().getColor(R.color.living_state_gray));
			}
		} else if (!DDAudioManager.getInstance(App.getInstance()).isPlaying()
				&& !TextUtils.isEmpty(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId())
				&& DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId().equals(groupData.getId())) {
			holder.mLine.setVisibility(View.VISIBLE);
			holder.mProgress.pause();
			// The paused control shows the manager's seeking position against its seeking
			// duration.
			holder.mProgress.setMax(DDAudioManager.getInstance(App.getInstance()).getSeekingDuration());
			holder.mProgress.setProgress(DDAudioManager.getInstance(App.getInstance()).getSeekingPosition());
			if (StyleManager.getInstance().isNightMode()) {
				holder.mplayTime.setTextColor(context.getResources().getColor(R.color.listview_divider_line));
			} else {
				holder.mplayTime.setTextColor(context.getResources().getColor(R.color.listen_red_time));
			}
		} else {
			holder.mLine.setVisibility(View.VISIBLE);
			holder.mProgress.stop();
			if (StyleManager.getInstance().isNightMode()) {
				holder.mplayTime.setTextColor(context.getResources().getColor(R.color.listview_divider_line));
			} else {
				holder.mplayTime.setTextColor(context.getResources().getColor(R.color.listen_red_time));
			}
		}
		// The real listener is attached only after the display state is synced; its callbacks log
		// play and stop clicks, and a start also sets the entry tag to "download".
		holder.mProgress.setOnStateChangeListener(new OnAudio_2CheckedChangeListener(context, holder.mProgress, holder.mplayTime, holder.mLine, null,
				groupData, false, new TimeColorConfig(
						R.color.living_state_gray, R.color.listen_red_time,
						R.color.living_state_gray,
						R.color.listview_divider_line),
				new OnAudio_2CheckedChangeListener.OnPreClickListener() {
					@Override
					public void onPreStop() {
						// 设置点击日志
						StatisticUtils.setClickDb("MY_DOWNLOAD_AUDIO_STOP_BTN",
								StatisticsConstants.getPublicParams());
					}

					@Override
					public void onPreStart() {
						// 设置点击日志
						StatisticUtils.setClickDb("MY_DOWNLOAD_AUDIO_PLAY_BTN",
								StatisticsConstants.getPublicParams());

						DDAudioManager.getInstance(App.getInstance()).setEnterTag("download");
					}
				}));
		// onPreClick prepares the audio manager before NewsListItemClickListener handles the tap.
		holder.itemView.setOnClickListener(new NewsListItemClickListener(context, groupData, new OnPreClickListener() {

			@Override
			public void onPreClick(View view) {
				DDAudioManager.getInstance(App.getInstance()).setEnterTag("download");
				// If a different track is current and playing, it is paused and the list is
				// cleaned. The second check reads the manager again, so after that pause the
				// tapped item's music list replaces the playlist. With no network, the first track
				// plays at once, with showNotify(false).
				if (!TextUtils.equals(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId(),
						groupData.getId())) {
					if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
						DDAudioManager.getInstance(App.getInstance()).pause();
						DDAudioManager.getInstance(App.getInstance()).cleanList();
					}
				}
				if (!TextUtils.equals(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId(),
						groupData.getId())) {
					if (!DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
						ArrayList<Music> musicList = AudioUtils.getMusicList(groupData);
						// 换播放列表
						DDAudioManager.getInstance(App.getInstance())
								.reFreshMusicList(musicList);
						// 无网络时直接播放第一首
						if (!CommonUtils.isNetworkConnected(App.getInstance())) {
							DDAudioManager.getInstance(App.getInstance()).playByPosition(0);
							DDAudioManager.getInstance(App.getInstance())
									.showNotify(false);
						}
					}
				}
			}
		}));
		// Visibility is set in both modes because holders are recycled.
		if (isEditMode) {
			holder.cb_delete.setVisibility(View.VISIBLE);
		} else {
			holder.cb_delete.setVisibility(View.GONE);
		}
		if (isEditMode) {
			// In edit mode this replaces the listener set above with one whose onPreStart only
			// logs the click.
			holder.mProgress.setOnStateChangeListener(new OnAudio_2CheckedChangeListener(context, holder.mProgress, holder.mplayTime, holder.mLine, null,
					groupData, false, new TimeColorConfig(
							R.color.living_state_gray, R.color.listen_red_time,
							R.color.living_state_gray,
							R.color.listview_divider_line),
					new OnAudio_2CheckedChangeListener.OnPreClickListener() {
						@Override
						public void onPreStop() {
							// 设置点击日志
							StatisticUtils
									.setClickDb(
											"MY_DOWNLOAD_AUDIO_STOP_BTN",
											StatisticsConstants
													.getPublicParams());
						}

						@Override
						public void onPreStart() {
							// 设置点击日志
							StatisticUtils
									.setClickDb(
											"MY_DOWNLOAD_AUDIO_PLAY_BTN",
											StatisticsConstants
													.getPublicParams());

						}
					}));
			if (position < list.size()) {
				// This is the same element as groupData above, fetched again under the bounds
				// check.
				final GroupData item = list.get(position).getGroup_data().get(0);
				// Removing the listener first lets setChecked restore state from deleteItems
				// without running the add and remove logic.
				holder.cb_delete.setOnCheckedChangeListener(null);
				if (deleteItems.contains(item.getId())) {
					holder.cb_delete.setChecked(true);
				} else {
					holder.cb_delete.setChecked(false);
				}
				holder.cb_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking adds the id, and select-all is ticked once the set size equals
						// the row count; for example, checking the third of 3 rows makes 3 == 3.
						// Unchecking any row clears select-all. The delete button is enabled only
						// while the set is non-empty, and the label shows "(n)".
						if (isChecked) {
							addDeleteItem(item.getId());
							if (deleteItems.size() == list.size()) {
								context.getCb_selectall().setChecked(true);
							}
						} else {
							deleteItems.remove(item.getId());
							context.getCb_selectall().setChecked(false);
						}
						if (deleteItems.size() == 0) {
							context.getRl_delete().setEnabled(false);
						} else {
							context.getRl_delete().setEnabled(true);
						}
						context.getTv_delete_number().setText(
								"(" + deleteItems.size() + ")");
					}
				});
			}
		}
	}

	public boolean isEditMode() {
		return isEditMode;
	}

	public void setEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
	}

	/**
	 * Returns the whole NewsGroup at that position, typed as Object.
	 */
	public Object getItem(int position) {
		return list.get(position);
	}

	
	@Override
	public long getItemId(int position) {
		// Row ids are positions, so an id follows the position rather than the item.
		return position;
	}


	@Override
	public int getItemCount() {
		// A null list shows as zero rows.
		return list != null ? list.size() : 0;
	}

	protected void addDeleteItem(String id) {
		deleteItems.add(id);
	}

	/**
	 * Holds the six views looked up by id; the other fields are never assigned in this class and
	 * stay null.
	 */
	class MyLoadTingViewHolder extends RecyclerView.ViewHolder{
		View line;
		LinearLayout mAudiolayout;
		CollectView mCollect;
		View mDivider1;
		RelativeLayout mLayout;
		RelativeLayout mLayout_parent;
		ShareButton mShare;
		TextView mTv_name;
		TextView mTv_tag;
		MyImageView mImage;
		DonutProgress mProgress;
		TextView mplayTime;
		ImageView mLine;
		TextView mTitle;
		CheckBox cb_delete;
		public MyLoadTingViewHolder(View itemView) {
			super(itemView);
			mImage = (MyImageView) itemView.findViewById(R.id.layout_login_ask);
			mProgress = (DonutProgress) itemView.findViewById(R.id.rb_attention);
			mplayTime = (TextView) itemView.findViewById(R.id.new_detail_center_view_web_layout);
			mLine = (ImageView) itemView.findViewById(R.id.rb_question);
			mTitle = (TextView) itemView.findViewById(R.id.new_detail_center_player_view);
			cb_delete = (CheckBox) itemView.findViewById(R.id.mylove_tv_detail);
		}
	}
	
	private static void initStyle(MyLoadTingViewHolder holder, View convertView,
			int position) {
		StyleManager.getInstance().setItemTitleTextColor(holder.mTitle);
		if (StyleManager.getInstance().isNightMode()) {
			holder.mLine.setImageResource(R.drawable.loadingclose);
		} else {
			holder.mLine.setImageResource(R.drawable.loadingback);
		}
		// Re-applies the control's background for its current state so it follows the active
		// theme.
		holder.mProgress.changeBackground(holder.mProgress.getState());
		StyleManager.getInstance().setBackgound(convertView);
	}
	
	/**
	 * Clearing the selection before rebinding makes every checkbox appear unchecked when edit mode
	 * opens.
	 */
	public void inEditMode() {
		deleteItems.clear();
		isEditMode = true;
		if (recyclerView.getAdapter() != null) {
			recyclerView.getAdapter().notifyDataSetChanged();
		}
	}
	/**
	 * Leaving edit mode discards the selection, and the rebind hides the checkboxes.
	 */
	public void inNormalMode() {
		deleteItems.clear();
		isEditMode = false;
		if (recyclerView.getAdapter() != null) {
			recyclerView.getAdapter().notifyDataSetChanged();
		}
	}
	
	/**
	 * Adds the first-group id of each row; rows sharing an id collapse into one entry, so the
	 * count label can be lower than the row count.
	 */
	public void selectAll() {
		for (NewsGroup newsGroup : list) {
			deleteItems.add(newsGroup.getGroup_data().get(0).getId());
		}
		if (recyclerView.getAdapter() != null) {
			recyclerView.getAdapter().notifyDataSetChanged();
		}
		context.getTv_delete_number().setText("(" + deleteItems.size() + ")");
	}
	
	/**
	 * Empties the selection, rebinds so the checkboxes clear, and resets the label to "(0)".
	 */
	public void unselectAll() {
		deleteItems.clear();
		if (recyclerView.getAdapter() != null) {
			recyclerView.getAdapter().notifyDataSetChanged();
		}
		context.getTv_delete_number().setText("(" + deleteItems.size() + ")");
	}
	
	/**
	 * Replaces the list and rebinds all rows, unlike setList.
	 */
	public void setRefreshData(ArrayList<NewsGroup> list) {
		this.list = list;
		if (recyclerView.getAdapter() !=null) {
			recyclerView.getAdapter().notifyDataSetChanged();
		} 
	}
}
