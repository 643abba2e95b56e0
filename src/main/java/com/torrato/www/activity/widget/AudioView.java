/*
 * Abstract RelativeLayout that shows and drives playback held by the shared DDAudioManager.
 * Subclasses supply each control through the onFind hooks, which the constructor calls before
 * picking span colours by night mode and setting button state and listeners. While attached, a
 * broadcast receiver turns playback events into onPlay, onStop, onResume, onNext and onComplete,
 * which update the play/pause box and forward to optional listeners. DDAudioTimer progress
 * messages refresh the time text and seek bar. User toggles and seeks call the manager, throttled
 * by a shared 100 ms window.
 */
package com.torrato.www.activity.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.pdframework.util.TimeUtils;
import com.dd.music.audio.DDAudioManager;
import com.dd.music.audio.DDAudioTimer;
import com.dd.music.audio.DDSingleAudioBroadCastReceiver;
import com.dd.music.audio.interfaces.AudioStateChangeListener;
import com.dd.music.entry.Music;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.base.App;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public abstract class AudioView extends RelativeLayout implements AudioStateChangeListener {

	private boolean isAutoPlay = true;
	/**
	 * Compared with the manager's current music id in isCurrentPlayingId; a null value never
	 * matches.
	 */
	private String intentMusicId;
	private Context context;

	private View view;
	private CheckBox cb_playOrStop;// 播放暂停
	private CheckBox cb_goAhead;// 连续播放开关
	private ImageView btn_previous;// 前一首
	private ImageView btn_next;// 后一首
	private ImageView btn_more;//更多
	private ImageView btn_back;//返回
	private TextView tv_time;// 播放时间和总时放
	private TextView tv_play_time;// 播放时间
	private TextView tv_total_time;// 总时长
	private SeekBar seek_bar;// 进度条
	private ShareButton btn_share;// 分享

	private int colorSelected;
	private int colorUnSelected;
	private ForegroundColorSpan spanSelected;
	private ForegroundColorSpan spanUnSelected;

	public static boolean isContinious = true;

	private LayoutInflater inflater;
	private Music previousMusic;
	private Music nextMusic;

	private DDSingleAudioBroadCastReceiver receiver;
	private boolean isTracking = false;// 判断是否正在拖动进度条
	/**
	 * True while inside the 100 ms throttle window opened by isDuringTime; cleared on the Timer
	 * thread by ExecuteTimerTask.
	 */
	private boolean isDuringTime = false;

	/**
	 * Last progress reported by the seek bar, sent to the manager when the user releases the
	 * thumb.
	 */
	private int mProgress;

	private OnPlayListener onPlayListener;
	private OnStopListener onStopListener;
	private OnResumeListener onResumeListener;
	private OnCompleteListener onCompleteListener;
	private OnContinueListener onContinueListener;
	private OnNextListener onNextListener;
	private Timer timer;
	/**
	 * Length of the throttle window in milliseconds.
	 */
	public final static long INTERVAL_TIME = 100;

	/**
	 * When true, progress messages are dropped, so the time text and seek bar freeze at their last
	 * values.
	 */
	public boolean ignoreMessage = false;
	/**
	 * When true, refreshView makes the previous button INVISIBLE, not only disabled, when there is
	 * no previous track.
	 */
	private boolean hideBtnNextOrPreviousWhileNotEnable = false;
	public boolean isHideBtnNextOrPreviousWhileNotEnable() {
		return hideBtnNextOrPreviousWhileNotEnable;
	}

	public void setHideBtnNextOrPreviousWhileNotEnable(
			boolean hideBtnNextOrPreviousWhileNotEnable) {
		this.hideBtnNextOrPreviousWhileNotEnable = hideBtnNextOrPreviousWhileNotEnable;
	}

	/**
	 * Order matters: findViews must fill the control fields before refreshView reads them. The
	 * abstract hooks run during this super-class constructor, so subclass field initialisers have
	 * not run yet when they are called.
	 */
	public AudioView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		findViews();
		init();
		refreshView();
		if (isAutoPlay) {
		}

	}

	public void setAutoPlay(boolean isAutoPlay) {
		this.isAutoPlay = isAutoPlay;
	}

	public void setIntentMusicId(String intentMusicId) {
		this.intentMusicId = intentMusicId;
	}

	public void setOnPlayListener(OnPlayListener onPlayListener) {
		this.onPlayListener = onPlayListener;
	}

	public void setOnStopListener(OnStopListener onStopListener) {
		this.onStopListener = onStopListener;
	}

	public void setOnResumeListener(OnResumeListener onResumeListener) {
		this.onResumeListener = onResumeListener;
	}

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

	public void setOnContinueListener(OnContinueListener onContinueListener) {
		this.onContinueListener = onContinueListener;
	}

	public void setOnNextListener(OnNextListener onNextListener) {
		this.onNextListener = onNextListener;
	}

	/**
	 * Only used where the play/pause box is re-armed (setCheckedForUI, the playback event handlers
	 * and the completion reset); refreshView detaches it, so until the first such call the box has
	 * no listener.
	 */
	public void setMyOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
		this.checkedChangeListener = checkedChangeListener;
	}

	/**
	 * 设置上一首按钮的点击事件
	 * 
	 * @param onPreviousClickListener
	 */
	public void setOnPreviousClickListener(OnClickListener onPreviousClickListener) {
		// Replacing this drops the default goPrevious behaviour. The new listener is attached by
		// setListener at the next refreshView, and passing null leaves the old listener on the
		// button.
		this.onPreviousClickListener = onPreviousClickListener;
	}

	/**
	 * 设置下一首按钮的点击事件
	 * 
	 * @param onNextClickListener
	 */
	public void setOnNextClickListener(OnClickListener onNextClickListener) {
		// Same rules as the previous-button setter: takes effect at the next refreshView, and null
		// is ignored by setListener.
		this.onNextClickListener = onNextClickListener;
	}

	// 控件
	public abstract View onFindBackground(LayoutInflater inflater);

	public abstract CheckBox onFindCb_playOrStop(View parent);

	public abstract CheckBox onFindCb_goAhead(View parent);

	public abstract ImageView onFindBtn_next(View parent);

	public abstract ImageView onFindBtn_previous(View parent);

	public abstract ImageView onFindBtn_more(View parent);
	
	public abstract ImageView onFindBtn_back(View parent);

	public abstract TextView onFindTv_time(View parent);

	public abstract TextView onFindTv_playtime(View parent);

	public abstract TextView onFindTv_totaltime(View parent);

	public abstract SeekBar onFindSeekBar(View parent);

	public abstract ShareButton onFindBtn_share(View parent);


	/**
	 * The listener is detached around setChecked so a programmatic state change does not call
	 * pause or play on the manager.
	 */
	public void setCheckedForUI(boolean isChecked) {
		cb_playOrStop.setOnCheckedChangeListener(null);
		cb_playOrStop.setChecked(isChecked);
		cb_playOrStop.setOnCheckedChangeListener(checkedChangeListener);
	}

	/**
	 * Checked means paused: checking pauses, unchecking replays the manager's current position.
	 * Presses inside the throttle window are ignored, yet the box still shows the new state.
	 */
	protected OnCheckedChangeListener checkedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (!isDuringTime()) {
				if (isChecked) {
					DDAudioManager.getInstance(App.getInstance()).pause();
				} else {

					DDAudioManager.getInstance(App.getInstance()).playByPosition(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicPosition());
				}
			}
		}
	};

	/**
	 * A new receiver is built on each attach and only forwards events to this view's handlers. It
	 * is registered for the single action string below.
	 */
	private void registerReceiver() {
		receiver = new DDSingleAudioBroadCastReceiver() {

			@Override
			public void showNotify(boolean showNotify) {
			}

			@Override
			public void onStop(int currentIndex, Music currentMusic) {
				AudioView.this.onStop(currentIndex, currentMusic);
			}

			@Override
			public void onResume(int currentIndex, Music currentMusic) {
				AudioView.this.onResume(currentIndex, currentMusic);
			}

			@Override
			public void onPlay(int currentIndex, Music currentMusic) {
				AudioView.this.onPlay(currentIndex, currentMusic);
			}

			@Override
			public void onNext(int currentIndex, Music currentMusic, boolean isAuto) {
				AudioView.this.onNext(currentIndex, currentMusic, isAuto);
			}

			@Override
			public void onComplete(int currentIndex, Music currentMusic) {
				AudioView.this.onComplete(currentIndex, currentMusic);

			}
		};
		IntentFilter intentFilter = new IntentFilter("com.dd.music.receiver");
		if (context != null) {
			context.registerReceiver(receiver, intentFilter);
		}
	}

	/**
	 * Paired with the registration in onAttachedToWindow; clearing the field lets the next attach
	 * start with a fresh receiver.
	 */
	private void unregisterReceiver() {
		if (context != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerReceiver();
		// Progress ticks arrive through mHandler only while the view is attached.
		DDAudioTimer.getInstance().putHandler(mHandler);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unregisterReceiver();
		DDAudioTimer.getInstance().removeHandler(mHandler);
	}

	/**
	 * 初始化颜色相关参数
	 */
	private void init() {
		// Colours are read once at construction, so a later night-mode change does not recolour
		// this view.
		if (StyleManager.getInstance().isNightMode()) {// 夜间
			colorSelected = context.getResources().getColor(R.color.commit_text_color);
			colorUnSelected = context.getResources().getColor(R.color.collect_btn_delete_text_color);

		} else {
			colorSelected = context.getResources().getColor(R.color.history_select_text_color_night);
			colorUnSelected = context.getResources().getColor(R.color.news_text_selector);
		}
		spanSelected = new ForegroundColorSpan(colorSelected);
		spanUnSelected = new ForegroundColorSpan(colorUnSelected);
	}

	/**
	 * 当点击下一首时
	 */
	View.OnClickListener onNextClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			goNext();
		}
	};
	/**
	 * 当点击上一首时
	 */
	View.OnClickListener onPreviousClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			goPrevious();
		}
	};

	/**
	 * 选下一首
	 */
	private void goNext() {
		// The view state is not changed here; refreshView and the box update run when the
		// manager's broadcast reaches onPlay or another handler.
		DDAudioManager.getInstance(App.getInstance()).next(true);
	}

	/**
	 * 选上一首
	 */
	private void goPrevious() {
		DDAudioManager.getInstance(App.getInstance()).previous();
	}

	/**
	 * 初始化控件
	 */
	private void findViews() {
		// The background is created first because every other hook looks its view up inside it.
		// Any hook may return null, and most later uses check for that.
		view = onFindBackground(inflater);
		cb_playOrStop = onFindCb_playOrStop(view);
		cb_goAhead = onFindCb_goAhead(view);
		btn_previous = onFindBtn_previous(view);
		btn_next = onFindBtn_next(view);
		btn_more = onFindBtn_more(view);
		btn_back = onFindBtn_back(view);
		tv_time = onFindTv_time(view);
		tv_play_time = onFindTv_playtime(view);
		tv_total_time = onFindTv_totaltime(view);
		seek_bar = onFindSeekBar(view);
		btn_share = onFindBtn_share(view);
		addView(view);
	}

	/**
	 * 刷新UI
	 */
	private void refreshView() {
		// Listeners are detached first. setListener re-attaches the continuous-play listener but
		// not the play/pause one, which the event handlers restore.
		if (cb_playOrStop != null) {
			cb_playOrStop.setOnCheckedChangeListener(null);
		}
		if (cb_goAhead != null) {
			cb_goAhead.setOnCheckedChangeListener(null);
		}
		// The next button is always enabled and visible, whether or not the manager has a next
		// track.
		if (btn_next != null) {
			btn_next.setEnabled(true);
			btn_next.setClickable(true);
			btn_next.setVisibility(View.VISIBLE);
		}
		if (btn_previous != null) {
			// Previous is enabled only when the manager reports a previous track. If there is none
			// and hiding is off, visibility is left as it was.
			previousMusic = DDAudioManager.getInstance(App.getInstance()).getPreviousMusic();
			if (previousMusic == null) {
				btn_previous.setEnabled(false);
				btn_previous.setClickable(false);
				if(hideBtnNextOrPreviousWhileNotEnable){
					btn_previous.setVisibility(View.INVISIBLE);
				}
			} else {
				btn_previous.setEnabled(true);
				btn_previous.setClickable(true);
				btn_previous.setVisibility(View.VISIBLE);
			}
		}
		setListener();
	}

	/**
	 * True only when the manager has a current id, is playing, and that id equals intentMusicId.
	 */
	private boolean isCurrentPlayingId() {
		if (DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId() != null && DDAudioManager.getInstance(App.getInstance()).isPlaying() && DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId().equals(intentMusicId)) {
			return true;
		}
		return false;
	}

	/**
	 * 设置开关、按钮监听
	 */
	private void setListener() {
		if (seek_bar != null) {
			seek_bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					isTracking = false;
					// 当进度停止后，便改变歌曲的进度
					if (!isDuringTime()) {
						DDAudioManager.getInstance(App.getInstance()).seekTo(mProgress);
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					isTracking = true;
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Updated whether or not the change came from the user. While dragging,
					// refreshSeekbar does not set progress, so on release this holds the dragged
					// value.
					mProgress = progress;
				}
			});
		}
		if (cb_goAhead != null) {
			// Each change records a statistic, shows a short toast, sets the manager's go-ahead
			// flag and then informs onContinueListener. The 0 duration is Toast.LENGTH_SHORT.
			cb_goAhead.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						StatisticUtils.setClickDb("AUDIO_SUBJECT_CONTINUE_BTN", StatisticsConstants.getPublicParams());
						Toast.makeText(context, "连续播放", 0).show();
						DDAudioManager.getInstance(App.getInstance()).SetGoAhead(true);
					} else {
						StatisticUtils.setClickDb("AUDIO_SUBJECT_NOT_CONTINUE_BTN", StatisticsConstants.getPublicParams());
						DDAudioManager.getInstance(App.getInstance()).SetGoAhead(false);
						Toast.makeText(context, "单条播放", 0).show();
					}
					if (onContinueListener != null) {
						onContinueListener.onContinue(isChecked);
					}
				}
			});
		}
		// Null listeners are skipped, so the button keeps whatever listener it had before.
		if (btn_next != null && onNextClickListener != null)
			btn_next.setOnClickListener(onNextClickListener);
		if (btn_previous != null && onPreviousClickListener != null)
			btn_previous.setOnClickListener(onPreviousClickListener);
	}

	/**
	 * Unchecked means playing. The box is set without triggering the listener, then the optional
	 * listener is told.
	 */
	@Override
	public void onPlay(int currentIndex, Music currentMusic) {

		refreshView();
		if (cb_playOrStop != null) {
			cb_playOrStop.setOnCheckedChangeListener(null);
			cb_playOrStop.setChecked(false);
			cb_playOrStop.setOnCheckedChangeListener(checkedChangeListener);
		}
		if (onPlayListener != null) {
			onPlayListener.onPlay(currentIndex, currentMusic);
		}
	}

	@Override
	public void onResume(int currentIndex, Music currentMusic) {

		refreshView();
		if (cb_playOrStop != null) {
			cb_playOrStop.setOnCheckedChangeListener(null);
			cb_playOrStop.setChecked(false);
			cb_playOrStop.setOnCheckedChangeListener(checkedChangeListener);
		}
		if (onResumeListener != null) {
			onResumeListener.onResume(currentIndex, currentMusic);
		}

	}

	/**
	 * Checked means stopped or paused. The box is set with its listener detached so the manager is
	 * not called back.
	 */
	@Override
	public void onStop(int currentIndex, Music currentMusic) {

		refreshView();
		if (cb_playOrStop != null) {
			cb_playOrStop.setOnCheckedChangeListener(null);
			cb_playOrStop.setChecked(true);
			cb_playOrStop.setOnCheckedChangeListener(checkedChangeListener);
		}
		if (onStopListener != null) {
			onStopListener.onStop(currentIndex, currentMusic);
		}
	}

	/**
	 * 当完成时
	 */
	@Override
	public void onComplete(int currentIndex, Music currentMusic) {
		// The reset is delayed 300 ms through a Handler on the calling thread's looper.
		// onCompleteListener is invoked before the reset runs.
		refreshView();

		CompleteRunnable runnable = new CompleteRunnable(currentIndex);
		new Handler().postDelayed(runnable, 300);

		if (onCompleteListener != null) {
			onCompleteListener.onComplete(currentIndex, currentMusic);
		}
	}

	private class CompleteRunnable implements Runnable {

		/**
		 * The index is accepted but not stored; the reset does not depend on which track finished.
		 */
		public CompleteRunnable(int currentIndex) {
		}

		@Override
		public void run() {
			if (seek_bar != null) {
				seek_bar.setProgress(0);
			}
			if (cb_playOrStop != null) {
				cb_playOrStop.setOnCheckedChangeListener(null);
				cb_playOrStop.setChecked(true);
				cb_playOrStop.setOnCheckedChangeListener(checkedChangeListener);
			}
			if (tv_time != null) {
				tv_time.setText("");
			}
			// The separate time views are cleared only when both exist, matching the check in
			// refreshSeekbar.
			if (tv_play_time != null && tv_total_time != null) {
				tv_play_time.setText("");
				tv_total_time.setText("");
			}
		}
	}

	@Override
	public void onNext(int currentIndex, Music currentMusic, boolean isAuto) {
		if (onNextListener != null) {
			onNextListener.onNext(currentIndex, currentMusic, isAuto);
		}
	}

	/**
	 * Created with the looper of the thread constructing the view; only MSG_PROGRESS is handled,
	 * and other messages are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DDAudioTimer.MSG_PROGRESS:
				if(!ignoreMessage){
					refreshSeekbar();
				}
				break;
			}
		}
	};

	/**
	 * 刷新视图
	 */
	private void refreshSeekbar() {
		// Position and duration come from the manager in the same units, which feed both
		// TimeUtils.toTime and the seek bar.
		int seeking_position = DDAudioManager.getInstance(App.getInstance()).getSeekingPosition();
		int seeking_max = DDAudioManager.getInstance(App.getInstance()).getSeekingDuration();
		if (tv_time != null) {
			SpannableString ss = new SpannableString(TimeUtils.toTime(seeking_position) + "/" + TimeUtils.toTime(seeking_max));
			if (!TextUtils.isEmpty(ss)) {
				if (spanSelected != null && !(this instanceof AudioSubjectView)) {
					// The fixed offsets need the text to be at least 11 characters. With two
					// five-character times, 0–5 colours the elapsed part and 5–11 the slash and
					// total. AudioSubjectView skips both spans.
					ss.setSpan(spanSelected, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				if (spanUnSelected != null && !(this instanceof AudioSubjectView)) {
					ss.setSpan(spanUnSelected, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				tv_time.setVisibility(View.VISIBLE);
				tv_time.setText(ss);
			}
		}
		if (tv_play_time != null && tv_total_time != null) {
			tv_play_time.setText(TimeUtils.toTime(seeking_position));
			tv_total_time.setText(TimeUtils.toTime(seeking_max));
		}
		// Progress is not pushed while the user drags, so the thumb follows the finger.
		if (seek_bar != null && !isTracking) {
			seek_bar.setProgress(seeking_position);
			seek_bar.setMax(seeking_max);
		}
	}

	/**
	 * Runs on the Timer's background thread after INTERVAL_TIME and reopens the throttle window.
	 */
	private class ExecuteTimerTask extends TimerTask {

		public void run() {
			isDuringTime = false;
		}

	};

	/**
	 * 判断是否属于两次间隔之内
	 */
	private boolean isDuringTime() {
		// The first call outside a window opens one and returns false; calls within 100 ms return
		// true. For example, a tap at 0 ms is accepted, a tap at 50 ms is ignored, and a tap at
		// 150 ms is accepted.
		if (!isDuringTime) {
			isDuringTime = true;
			timer = new Timer();
			timer.schedule(new ExecuteTimerTask(), INTERVAL_TIME);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Optional callbacks, each invoked after this view has updated its own controls for the
	 * matching playback event.
	 */
	public interface OnPlayListener {
		public void onPlay(int currentIndex, Music currentMusic);
	}

	public interface OnStopListener {
		public void onStop(int currentIndex, Music currentMusic);
	}

	public interface OnResumeListener {
		public void onResume(int currentIndex, Music currentMusic);
	}

	public interface OnCompleteListener {
		public void onComplete(int currentIndex, Music currentMusic);
	}

	public interface OnContinueListener {
		public void onContinue(boolean isContinue);
	}

	public interface OnNextListener {
		public void onNext(int currentIndex, Music currentMusic, boolean isAuto);
	}

	// getter

	public ImageView getBtn_back() {
		return btn_back;
	}

	public ImageView getBtn_more() {
		return btn_more;
	}

	public ShareButton getBtn_share() {
		return btn_share;
	}

	
	/**
	 * Set true to pause progress updates from DDAudioTimer without detaching the view.
	 */
	public void setIgnoreMessage(boolean b){
		this.ignoreMessage = b;
	}

	public boolean getIgnoreMessage(){
		return ignoreMessage;
	}

	
}
