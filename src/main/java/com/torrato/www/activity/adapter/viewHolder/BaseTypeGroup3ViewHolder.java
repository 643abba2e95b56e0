/*
 * Shows up to four audio items from the current group in one row and keeps each item's play, pause
 * or stop state in step with the global audio manager. Item data comes from the
 * AudioGroupResultManager singleton. changeNextGroup and changePreviousGroup move that manager's
 * group position first, and then changeGroup redraws the four slots, refreshes the current music
 * list and updates the shared player's download button. The group can advance in three ways:
 * tapping "换一组", shaking the phone while the current top channel's category id is "61", or the
 * last track of the current group finishing.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.TimeUtils;
import com.activity.pdframework.util.ToastUtils;
import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.fragment.BaseRecyclerFragment;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.activity.listener.OnAudio_8CheckedChangeListener;
import com.torrato.www.activity.listener.OnPreClickListener;
import com.torrato.www.activity.sensor.AccelerateSensor;
import com.torrato.www.activity.widget.DonutProgress;
import com.torrato.www.activity.widget.MyImageView;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.TimeColorConfig;
import com.torrato.www.manager.AudioGroupResultManager;
import com.torrato.www.manager.MediaDownLoadManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.channel.ChannelDataUtils;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.test.NewsAudioPlayerView;
import com.torrato.www.utils.ImageUtils;

import java.util.ArrayList;

public class BaseTypeGroup3ViewHolder extends RecyclerView.ViewHolder{
	
	/**
	 * These are taken by child index 1 to 4 of the inflated root, so the layout must keep the four
	 * item views at exactly those positions.
	 */
	private View singleView1, singleView2, singleView3, singleView4;	

	/**
	 * Every array is indexed by slot 0 to 3, in the same order as singleView1 to singleView4 and
	 * viewsList. Index i therefore means the same item everywhere.
	 */
	private TextView[] mTitle = new TextView[4];
	private TextView[] mplayTime = new TextView[4];
	private DonutProgress[] mProgress = new DonutProgress[4];
	private RelativeLayout[] mLayout = new RelativeLayout[4];
	private MyImageView[] mImage = new MyImageView[4];
	private ImageView[] mLine = new ImageView[4];
	private View[] line = new View[4];
	private TextView tv_changeGroup; // 换一组音频
	private ImageView iv_shake; // 换一组音频图标
	private View view_divider; // 分割线	
	
	private ArrayList<View> viewsList = new ArrayList<View>();	
	/**
	 * This is the shared player view. Download state and delayed UI refreshes are pushed to it,
	 * and it is used directly in the click callbacks.
	 */
	public NewsAudioPlayerView mAudioPlayer;
	
	/**
	 * The constructor takes a ViewGroup because it reaches the item views by child index.
	 */
	public BaseTypeGroup3ViewHolder(ViewGroup itemView, Context context, NewsAudioPlayerView audioPlayer) {
		super(itemView);
		mAudioPlayer = audioPlayer;
		singleView1 = itemView.getChildAt(1);
		singleView2 = itemView.getChildAt(2);
		singleView3 = itemView.getChildAt(3);
		singleView4 = itemView.getChildAt(4);			
		tv_changeGroup = (TextView) itemView.findViewById(R.id.inviteImgIv);
		iv_shake = (ImageView) itemView.findViewById(R.id.authorRl);
		view_divider = itemView.findViewById(R.id.tv_subTitle2);

		initSingleView(this, singleView1, 0);
		initSingleView(this, singleView2, 1);
		initSingleView(this, singleView3, 2);
		initSingleView(this, singleView4, 3);

		viewsList.add(singleView1);
		viewsList.add(singleView2);
		viewsList.add(singleView3);
		viewsList.add(singleView4);
	}
	
	/**
	 * Fills slot position in every per-item array from one item view. It is static and writes
	 * through the holder passed in.
	 */
	private static void initSingleView(BaseTypeGroup3ViewHolder holder,
			View singleView, int position) {
		holder.mTitle[position] = (TextView) singleView
				.findViewById(R.id.new_detail_center_player_view);
		holder.mplayTime[position] = (TextView) singleView
				.findViewById(R.id.new_detail_center_view_web_layout);
		holder.mProgress[position] = (DonutProgress) singleView
				.findViewById(R.id.rb_attention);
		holder.mLayout[position] = (RelativeLayout) singleView
				.findViewById(R.id.text1);
		holder.mImage[position] = (MyImageView) singleView
				.findViewById(R.id.layout_login_ask);
		holder.mLine[position] = (ImageView) singleView
				.findViewById(R.id.rb_question);
		holder.line[position] = singleView.findViewById(R.id.lv_relative_question);
	}

	public static BaseTypeGroup3ViewHolder newInstance(Context context,
			NewsAudioPlayerView audioPlayer) {
		// The cast is required because the constructor reads children by index.
		ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.template_base_type_olympic, null);
		BaseTypeGroup3ViewHolder viewHolder = new BaseTypeGroup3ViewHolder(view, context, audioPlayer);
		return viewHolder;
	}

	public void onBindViewHolder(final Context context, BaseRecyclerFragment fragment, AccelerateSensor sensor) {		
		BaseAudioPlayerViewHolder.initView(context, fragment, this, itemView);
		setStyle();

		try {
			// Slot i is shown only when the manager has more than i items. For example, with 3
			// items, slots 0 to 2 are bound and slot 3 is made INVISIBLE, which keeps its space
			// rather than collapsing it.
			for (int i = 0; i < viewsList.size(); i++) {
				if (i < AudioGroupResultManager.getInstance().getTotalGroupStyle3Data().size()) {
					viewsList.get(i).setVisibility(View.VISIBLE);
					setSingleView(context, viewsList.get(i), AudioGroupResultManager.getInstance().getTotalGroupStyle3Data().get(i), i);
				} else {
					viewsList.get(i).setVisibility(View.INVISIBLE);
				}
			}
			boolean isListDownloaded = MediaDownLoadManager.getInStance(10).isListDownloaded(AudioGroupResultManager.getInstance().getCurrentGroupStyle3MusicList());
			setPlayerDownloadState(mAudioPlayer, isListDownloaded);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (sensor != null) {
	        // Each bind sets a new shake listener that captures this holder and its context.
	        sensor.setOnShakeListener(new AccelerateSensor.OnShakeListener() {				
				@Override
				public void onShake() {
					changeGroupByShake(context);
				}			
			});
		}
		tv_changeGroup.setOnClickListener(new OnChangeGroupClickListener(context));
	}
	
	/**
	 * 换到上一组
	 * @param context
	 * @return
	 */
	public boolean changePreviousGroup(Context context){
		// Unlike changeNextGroup, there is no boundary check here: the manager moves back and the
		// row is always redrawn.
		AudioGroupResultManager.getInstance().changePreviousGroup();
		return changeGroup(context);
	}

	/**
	 * 换到下一组
	 * @param context
	 * @return
	 */
	public boolean changeNextGroup(Context context) {			
		// At the last group a toast is shown and false is returned, so the callers skip the
		// vibration and the statistics event.
		if (AudioGroupResultManager.getInstance().isLastGroupOfTotalGroupMusicList()) {
			ToastUtils.show(App.getInstance(), "已经是最后一组");// 最后一组了
			return false;
		} else {
			AudioGroupResultManager.getInstance().changeNextGroup();
			return changeGroup(context);
		}		
	}
	
	/**
	 * 手机摇一摇后播放下一组新闻
	 * @param context 上下文
	 */
	private void changeGroupByShake(Context context) {
		// Shaking does nothing unless a current top channel exists and its category id is "61".
		if (ChannelDataUtils.getInstance().getCurrentTopChannel() != null && 
				"61".equals(ChannelDataUtils.getInstance().getCurrentTopChannel().getCategory_id())) {
			boolean isChange = changeNextGroup(context);
			if (isChange) {
				// The 300 ms vibration happens only when the group actually changed.
				Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(300);
				StatisticUtils.setClickDb("AUDIO_SHAKE_CHANGE_BTN", StatisticsConstants.getPublicParams());//摇一摇切换音频
			}
		}
	}
	
	/**
	 * 点击换一组播放下一组新闻
	 * @param context 上下文
	 */
	private void changeGroupByClick(Context context) {
		boolean isChange = changeNextGroup(context);
		if (isChange) {
			StatisticUtils.setClickDb("AUDIO_CHANGE_BTN", StatisticsConstants.getPublicParams());//点击换一组播放按键统计点
		}
	}
	
	/**
	 * 切换组
	 * @param context 上下文
	 * @return 始终返回 true
	 */
	public boolean changeGroup(Context context) {
		// The order matters: the slots are redrawn from the manager's data, then the current music
		// list is refreshed, and only after that is the download state checked against it.
		try {
			for (int i = 0; i < viewsList.size(); i++) {
				if (i < AudioGroupResultManager.getInstance().getTotalGroupStyle3Data().size()) {
					viewsList.get(i).setVisibility(View.VISIBLE);
					setSingleView(context, viewsList.get(i), AudioGroupResultManager.getInstance().getTotalGroupStyle3Data().get(i), i);
				} else {
					viewsList.get(i).setVisibility(View.INVISIBLE);
				}
			}
			AudioGroupResultManager.getInstance().refreshCurrentGroupStyle3MusicList();
			for (int i = 0; i < viewsList.size(); i++) {
				if (i < AudioGroupResultManager.getInstance().getTotalGroupStyle3Data().size()) {
					// Only the slots that received data slide in. Hidden slots are not animated.
					viewsList.get(i).startAnimation(getListAnim());
				}
			}
			boolean isListDownloaded = MediaDownLoadManager.getInStance(10).isListDownloaded(AudioGroupResultManager.getInstance().getCurrentGroupStyle3MusicList());
			setPlayerDownloadState(mAudioPlayer, isListDownloaded);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		// The result is true even when an exception was caught above.
		return true;
	}

	/**
	 * Binds one slot: its title, image, duration and the play state taken from the audio manager.
	 * It then sets a progress listener, a pre-click playlist loader and a row click that opens the
	 * item.
	 */
	public View setSingleView(final Context context, final View singleView, final GroupData groupData, int position) {
		mTitle[position].setText(groupData.getShort_title());
		// Both branches set the centring rule explicitly, so a recycled slot never keeps the
		// previous item's title alignment.
		if (groupData.getImage() != null && groupData.getImage().size() > 0) {
			mImage[position].setVisibility(View.VISIBLE);
			if (StyleManager.getInstance().isNightMode()){
				ImageUtils.loadBitmapOnlyWifi(groupData.getImage().get(0), mImage[position], App.isOnlyWifiForList, R.drawable.searchbox_press_night);
			}else{
				ImageUtils.loadBitmapOnlyWifi(groupData.getImage().get(0), mImage[position], App.isOnlyWifiForList, R.drawable.searchbox_press);
			}
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)mTitle[position].getLayoutParams();
			p.addRule(RelativeLayout.CENTER_VERTICAL, 0);
		    mTitle[position].setLayoutParams(p);
		} else {
			mImage[position].setVisibility(View.GONE);	
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)mTitle[position].getLayoutParams();
			p.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		    mTitle[position].setLayoutParams(p);
		}

		String time = groupData.getMedias_times();
		// The formatted duration is kept in the view's tag as well as in its text.
		time = TimeUtils.getUITime2(time);
		mplayTime[position].setText(time);			
		mplayTime[position].setTag(time);
		// The item id stored as the tag is what DonutProgress.start receives below, as a string.
		mProgress[position].setTag(groupData.getId());
		mProgress[position].setUrl(groupData.getAudio_link());
		// The old listener is cleared so that the state changes below are made with no listener
		// attached. The new listener is set afterwards.
		mProgress[position].setOnStateChangeListener(null);		
		
		// There are three cases. If the manager is playing this item's id, the slot shows as
		// playing. If it has this id but is not playing, the slot shows as paused. Any other id,
		// or no id, shows as stopped.
		if (DDAudioManager.getInstance(App.getInstance()).isPlaying() 
			&& !TextUtils.isEmpty(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId())
			&& DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId().equals(groupData.getId())) {
			//当前音频正在播放
			DonutProgress.start("" + mProgress[position].getTag());
			mLine[position].setVisibility(View.INVISIBLE);				
			if (StyleManager.getInstance().isNightMode()) {
				mplayTime[position].setTextColor(context.getResources().getColor(R.color.living_state_gray));
 			} else {
 				mplayTime[position].setTextColor(context.getResources().getColor(R.color.living_state_gray));
 			}
		} else if (!DDAudioManager.getInstance(App.getInstance()).isPlaying() 
				&& !TextUtils.isEmpty(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId())
				&& DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId().equals(groupData.getId())) {
			//当前音频暂停播放
			mLine[position].setVisibility(View.VISIBLE);
			mProgress[position].pause();
			// A paused slot restores its ring from the manager's seeking duration and position, so
			// the partial progress survives rebinding.
			mProgress[position].setMax(DDAudioManager.getInstance(App.getInstance()).getSeekingDuration());
			mProgress[position].setProgress(DDAudioManager.getInstance(App.getInstance()).getSeekingPosition());							
			if (StyleManager.getInstance().isNightMode()) {
				mplayTime[position].setTextColor(context.getResources().getColor(R.color.listview_divider_line));
 			} else {
 				mplayTime[position].setTextColor(context.getResources().getColor(R.color.listen_red_time));
 			}
		} else {
			mLine[position].setVisibility(View.VISIBLE);
			mProgress[position].stop();
			if (StyleManager.getInstance().isNightMode()) {
				mplayTime[position].setTextColor(context.getResources().getColor(R.color.listview_divider_line));
 			} else {
 				mplayTime[position].setTextColor(context.getResources().getColor(R.color.listen_red_time));
 			}
		}
		
		// The time colours passed here are used by the listener when the item changes state.
		mProgress[position].setOnStateChangeListener(new OnAudio_8CheckedChangeListener(context, mProgress[position],
				mplayTime[position], mLine[position], mLayout[position], groupData, true, new TimeColorConfig(
                R.color.living_state_gray, R.color.listen_red_time,
                R.color.living_state_gray, R.color.listview_divider_line), false, mAudioPlayer) {
			@Override
			public void onComplete() {
				super.onComplete();
				// One second after completion, the player UI is refreshed. If the track that just
				// finished was the last in the current list, the row advances to the next group.
				App.getInstance().myMainHandler.postDelayed(new Runnable() {
                    public void run() {						
                        if (mAudioPlayer != null) {
                            mAudioPlayer.updateMp3UI();
                        }		
                        //当前组最后一首播完后切换到下一组
                        if(AudioGroupResultManager.getInstance().isLastOfCurrentMusicList(DDAudioManager.getInstance(App.getInstance()).getPreviousMusic())) {
                        	changeNextGroup(context);
                        }
                    }
                }, 1000);
			}
		});

		StyleManager.getInstance().setItemTitleTextColor(mTitle[position], 3);
		StyleManager.getInstance().setItemBackground(singleView);
		// The first slot hides its divider, and every later slot shows one styled by the style
		// manager.
		if (position == 0) {
			line[position].setVisibility(View.GONE);
		} else {
			line[position].setVisibility(View.VISIBLE);
			StyleManager.getInstance().setItemDivideVirtualLine(line[position]);
		}
		StyleManager.getInstance().setMp3PlayTimeTextColor(mplayTime[position]);
		if (StyleManager.getInstance().isNightMode()){
			mLine[position].setImageResource(R.drawable.loadingclose);
		}else{
			mLine[position].setImageResource(R.drawable.loadingback);
		}
		// The progress ring redraws its background for its current state, which picks up day or
		// night changes.
		mProgress[position].changeBackground(mProgress[position].getState());		

		// Before the ring handles a tap, the whole group music list is loaded into the audio
		// manager under the "audio8_list" tag, the enter tag and continuous-play flag are set, and
		// the player UI refreshes one second later. If the list is empty, nothing is loaded.
		mProgress[position].setOnPreClickListener(new OnPreClickListener() {
			@Override
			public void onPreClick(View view) {
				mAudioPlayer.setIgnoreMessage(false);
				ArrayList<Music> playList = AudioGroupResultManager.getInstance().getTotalGroupStyle3MusicList();
				if (!CheckUtils.isEmptyList(playList)) {
					DDAudioManager.getInstance(App.getInstance()).refreshMusicListByTag(playList, "audio8_list");																									
					DDAudioManager.getInstance(App.getInstance()).setEnterTag("audio8_list");
					DDAudioManager.getInstance(App.getInstance()).SetGoAhead(App.isContinousPlay);
					App.getInstance().myMainHandler.postDelayed(new Runnable() {
	                    public void run() { 
	                        if (mAudioPlayer != null) {
	                            mAudioPlayer.updateMp3UI();
	                        }
	                    }
	                }, 1000);
				}
			}
		});
		
		// Opening the item loads the same list but does not set the enter tag. It also resets the
		// shared timer and records a statistics event.
		singleView.setOnClickListener(new NewsListItemClickListener(context, groupData, new OnPreClickListener() {
			@Override
			public void onPreClick(View view) {
				mAudioPlayer.setIgnoreMessage(false);
				ArrayList<Music> playList = AudioGroupResultManager.getInstance().getTotalGroupStyle3MusicList();
				if (!CheckUtils.isEmptyList(playList)) {
					DDAudioManager.getInstance(App.getInstance()).refreshMusicListByTag(playList, "audio8_list");																									
					DDAudioManager.getInstance(App.getInstance()).SetGoAhead(App.isContinousPlay);
				}
				BaseAudioPlayerViewHolder.resetTimer(false);	
				StatisticUtils.setClickDb("AUDIO_ENTER_CONTENT_BTN", StatisticsConstants.getPublicParams());
			}
		}));
		return singleView;
	}
	
	private static Animation getListAnim() {
		Animation myAnimation_Translate;
		AnimationSet myAnimationSet = new AnimationSet(true);
		// The animation starts offset by one full view width to the right and slides to its
		// resting place over 300 ms.
		myAnimation_Translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		myAnimation_Translate.setDuration(300);

		myAnimationSet.addAnimation(myAnimation_Translate);
		return myAnimationSet;
	}
	
	/**
	 * 设置下载按钮样式
	 * @param groupView 播放器视图
	 * @param isListDownloaded 本组是否已下载
	 */
	private static void setPlayerDownloadState(NewsAudioPlayerView groupView, boolean isListDownloaded) {
		if (groupView != null) {
			ImageView iv_download = groupView.getBtn_download();
			TextView tv_download = groupView.getTv_download();
			if (iv_download != null & tv_download != null) {						
				// The tag "1" or "0" records the download state next to the visible text, for code
				// that reads the tag.
				if (isListDownloaded) {
					iv_download.setImageResource(R.drawable.my_evaluate_dialog_close_night);
					tv_download.setText("已下载本组");
					tv_download.setTag("1");
				} else {
					iv_download.setImageResource(R.drawable.my_download_night);
					tv_download.setText("下载本组");
					tv_download.setTag("0");
				}
			}
		}
	}

	/**
	 * 设置音频8样式
	 */
	private void setStyle() {
		// Colours for the "换一组" text and the shake icon differ between night and day mode.
		StyleManager.getInstance().setItemDividLine(view_divider);
		StyleManager.getInstance().setItemBackground(itemView);
		if (StyleManager.getInstance().isNightMode()) {
			tv_changeGroup.setTextColor(App.getInstance().getResources().getColor(R.color.night_item_ask_blue_color));
			iv_shake.setBackgroundResource(R.drawable.list_news_audio);
		} else {
			tv_changeGroup.setTextColor(App.getInstance().getResources().getColor(R.color.bg_red));
			iv_shake.setBackgroundResource(R.drawable.list_flash_bg_night);
		}
	}
			
	/**
	 * 点击"换一组"
	 */
	private class OnChangeGroupClickListener implements View.OnClickListener {

		/**
		 * The listener keeps the bind-time context and passes it to changeGroupByClick.
		 */
		private Context context;

		public OnChangeGroupClickListener(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View view) {
			// The clicked view goes to the click-tracing hook before the group changes.
			NBSEventTrace.onClickEvent(view);
			changeGroupByClick(context);			
		}
	}

}
