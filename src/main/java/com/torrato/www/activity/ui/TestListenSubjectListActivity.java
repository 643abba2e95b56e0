/*
 * Shows an audio topic screen with a collapsing header, a player view, a paged episode list, a
 * bottom comment/share/collect bar, a sleep timer and a button that downloads the first ten items.
 * onCreate builds the views, reads the launching intent, wires listeners, and then creates three
 * controllers that receive this activity. Those controllers read request parameters and views back
 * through the public getters and setHeadGroupData. Playback goes through the DDAudioManager
 * singleton, and player callbacks refresh the next/previous buttons and the highlighted row. The
 * sleep timer is a static CountDownTimer whose selected option and remaining time are mirrored in
 * CountDownTimerManager, so onResume can restart it. Downloads run one item at a time through
 * chained DownloadFinish callbacks.
 */
package com.torrato.www.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.activity.pdframework.util.TimeUtils;
import com.activity.pdframework.util.ToastUtils;
import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.zenmero.baserecyclerview.loadmore.LoadMoreAdapter;
import com.zenmero.baserecyclerview.view.BaseRecycleAdapter;
import com.zenmero.baserecyclerview.view.Mode;
import com.zenmero.baserecyclerview.view.PDRecyclerView;
import com.zenmero.baserecyclerview.wrapper.HeaderAndFooterWrapper;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.ListenAudioListAdapter;
import com.torrato.www.activity.controller.ListenSubjectFileController;
import com.torrato.www.activity.controller.ListenSubjectMoreController;
import com.torrato.www.activity.controller.ListenSubjectWebController;
import com.torrato.www.activity.widget.ActionSheetDialog;
import com.torrato.www.activity.widget.AudioSubjectActionView;
import com.torrato.www.activity.widget.AudioSubjectListView;
import com.torrato.www.activity.widget.AudioView;
import com.torrato.www.activity.widget.CollectView;
import com.torrato.www.activity.widget.LocalDialog;
import com.torrato.www.activity.widget.MyImageView;
import com.torrato.www.activity.widget.ProgressWheel;
import com.torrato.www.activity.widget.ShareButton;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.entry.Result;
import com.torrato.www.http.HttpParseUtils;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.manager.CountDownTimerManager;
import com.torrato.www.manager.DownloadManager;
import com.torrato.www.manager.GuideHelper;
import com.torrato.www.manager.MediaDownLoadManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.manager.comment.CommentDataUtils;
import com.torrato.www.manager.comment.OnSubmitCommentListener;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.manager.datacounts.DataCountsUtils;
import com.torrato.www.utils.MLog;
import com.torrato.www.utils.VoiceUtils;

import java.util.ArrayList;
import java.util.List;

public class TestListenSubjectListActivity extends MActivity implements View.OnClickListener, OnSubmitCommentListener, VoiceUtils.VoiceCallBack {
	/**
	 * Values of downloadBtnStatus. The download click listener switches on them: UNDOWNLOAD starts
	 * a download, DOWNLOADING cancels it, and DOWNLOADED only shows a toast.
	 */
	private static final int UNDOWNLOAD = 0;
	private static final int DOWNLOADING = 1;
	private static final int DOWNLOADED = 2;

	/**
	 * Static, so a running countdown outlives one activity instance. resetTimer cancels and nulls
	 * it before startTimer replaces it, so at most one timer ticks through this field.
	 */
	private static CountDownTimer countDownTimer;
	
	// data相关业务处理
	private ListenSubjectFileController listenSubjectFileController;
	/**
	 * Created in configController. refreshData calls getData on the web controller, and the list's
	 * load-more listener calls getData on the more controller.
	 */
	private ListenSubjectWebController listenSubjectWebController;
	private ListenSubjectMoreController listenSubjectMoreController;
	
	private MyImageView listenSubjectPic;
	private MyImageView listenSubjectPicSmall;
	private TextView tv_subject_intro;
	private TextView tv_subject_title;

	private PDRecyclerView pdRecyclerView;
	private RecyclerView recyclerView;
	private ListenAudioListAdapter singleAdapter;
	private HeaderAndFooterWrapper headerAndFooterWrapper;
	private LoadMoreAdapter loadMoreAdapter;
	private RelativeLayout listensubjectAudioList;
	
	private AudioSubjectListView mp3View;
	private SeekBar seekBar;
	private ImageView btn_next;
	private ImageView btn_previous;
	private ImageView btn_download;
	
	private TextView tvPlayTime;
	private TextView tvTotalTime;
	
	private ImageView btnBack;
	private ShareButton btnShare;
	private CollectView btnCollect;
	private CheckBox cbPlayMode;
	private ImageView ivTimer;//定时 
	private TextView tvPlayMode;
	private TextView tvTimer;
	private ProgressWheel mAudioProgress;
	
	private Intent intent;
	
	private TextView download_text;
	
	/**
	 * Static. onCreate seeds it from App.isContinousPlay and onContinueListener updates it.
	 * initViews passes it to the audio manager, and initGoAheadBox uses it for the play-mode label
	 * and the timer icon alpha.
	 */
	public static boolean isContinious = true;
	
	private AudioSubjectActionView audioSubjectActionView;
	private CollapsingToolbarLayout  collapsingToolbarLayout;
	private Toolbar mToolBar;
	private AppBarLayout mAppBar;

	private BaseRecycleAdapter.OnItemClickListener onItemClickListener;
	private AudioView.OnPlayListener onPlayListener;
	private AudioView.OnStopListener onStopListener;
	private AudioView.OnResumeListener onResumeListener;
	private AudioView.OnCompleteListener onCompleteListener;
	private AudioView.OnContinueListener onContinueListener;
	
	private View footer_layout;

	/**
	 * Only read and written through isHasMoreData and setIsHasMoreData; nothing else in this class
	 * uses it.
	 */
	private boolean isHasMoreData = false;

	/**
	 * Number of items the download chain walks through: min(list size, 10). For example, 25 rows
	 * give 10 and 4 rows give 4. UICancel sets it to 0, so the next DownloadFinish callback takes
	 * its downloadComplete branch instead of queueing another item.
	 */
	private int downloadTotal = 0;
	
	/**
	 * Starts as UNDOWNLOAD. download sets DOWNLOADING, UIComplete sets DOWNLOADED, and UICancel
	 * sets UNDOWNLOAD again.
	 */
	private int downloadBtnStatus = UNDOWNLOAD;

	// 音频节目列表url
	private String url = "";
	/**
	 * pDir and key are derived from articleId in initDataFromIntent and exposed through getpDir
	 * and getKey. onCreate only asks the file controller for data when pDir is non-empty.
	 */
	private String pDir = "";
	private String key = "";
	/**
	 * Filled by getCommentCallback. An empty value is sent as "0" in jumpToCommentsActivity.
	 */
	private String commentCount = "";
	private String title = "";
	private String description = "";
	private String newsTimestamp = "";
	/**
	 * May be null when the intent lacks "categoryid". onCreate replaces an empty value with ""
	 * before the controllers are created, but only after the URL has been built from it.
	 */
	private String categoryId;
	private String articleType;
	private String articleId; //newsId
	private String newsLink = "";
	private RelativeLayout editLayout;

	/**
	 * Last value passed to setHeadGroupData; title, description and newsTimestamp are copied from
	 * it.
	 */
	private GroupData headGroupData;

	private View bottomView;
	private RelativeLayout commentViewRl;
	private ImageView commentView;
	private TextView commentCountTv;
	
	/**
	 * Set in onStop when the screen is off. onRestart then skips one reload and clears the flag.
	 */
	private boolean disableRefreshData;
	private GuideHelper guideHelper;
	
	private String toActName;
	/**
	 * Index of the chosen sleep-timer option. 0 means off, and 1 to 4 map to 10, 15, 20 and 30
	 * minutes in showTimerDialog. Static, and resynced from CountDownTimerManager in onResume.
	 */
	private static int timerSelectPos = 0;
	
	/**
	 * Last app bar state seen by the offset listener. It starts null, so the first offset event
	 * always records a state.
	 */
	private CollapsingToolbarLayoutState state;

	private enum CollapsingToolbarLayoutState {
		EXPANDED,
		COLLAPSED,
		INTERNEDIATE
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initViews, which passes isContinious to SetGoAhead and initGoAheadBox.
		isContinious = App.isContinousPlay;
		setContentView(R.layout.listen_player_view_layout);

		// initViews must come first because initListener attaches to views it creates, including
		// bottomView. initDataFromIntent runs before configController, so url, pDir and key are
		// set by the time the controllers exist.
		initViews();
		initDataFromIntent();
		initListener();
		if(CheckUtils.isEmptyStr(categoryId)){
			categoryId = "";
		}
		configController();

		// The local-file request is issued before the web request in refreshData.
		if (CheckUtils.isNoEmptyStr(pDir) && listenSubjectFileController != null) {
			listenSubjectFileController.getData();
		}
		refreshData();
		
		// createVoice and startVoiceListen come from the superclass and share the "voiceComment"
		// tag; onClick on R.id.back starts listening with the same tag.
		createVoice(this, "voiceComment");
		
		guideHelper = new GuideHelper();
		guideHelper.show(mContext, "guide_voice_comment");
		
		//进入列表，更新入口
		DDAudioManager.getInstance(App.getInstance()).setEnterTag("subject");
	}

	private void initViews() {
		// Each field is bound to the resource ID shown here, whatever that ID is named. The player
		// widgets from download_text onward are searched inside mp3View rather than from the
		// activity root.
		listensubjectAudioList = (RelativeLayout) findViewById(R.id.btn_back);
		mp3View = (AudioSubjectListView) findViewById(R.id.feedback_state);
		seekBar = (SeekBar) findViewById(R.id.font_size);
		mAppBar = (AppBarLayout) findViewById(R.id.iv_listen_item_download);
		mToolBar = (Toolbar) findViewById(R.id.tv_listen_item_length);
		collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.iv_listen_item_downloading);
		audioSubjectActionView = (AudioSubjectActionView) findViewById(R.id.main_content);
		download_text = (TextView) mp3View.findViewById(R.id.cb_play_mode);
		cbPlayMode = (CheckBox) mp3View.findViewById(R.id.tv_play_time);
		tvPlayMode = (TextView) mp3View.findViewById(R.id.tv_total_time);
		tvPlayTime = (TextView) mp3View.findViewById(R.id.listen_player_download);
		tvTotalTime = (TextView) mp3View.findViewById(R.id.listen_player_singletext);
		tv_subject_title = (TextView) mp3View.findViewById(R.id.ll_timer);
		tv_subject_intro = (TextView) mp3View.findViewById(R.id.iv_timer);
		btn_next = (ImageView) findViewById(R.id.commentViewRl);
		btn_previous = (ImageView) findViewById(R.id.layout_mp3_bar);
		btn_download = (ImageView) findViewById(R.id.ll_play_mode);
		listenSubjectPic = (MyImageView) findViewById(R.id.progress);
		// Looked up inside the compact action view shown when the app bar is collapsed;
		// getToolbarImageView returns it.
		listenSubjectPicSmall = (MyImageView) audioSubjectActionView.findViewById(R.id.collapsing_toolbar);
		ivTimer = (ImageView) findViewById(R.id.ll_download);
		tvTimer = (TextView) findViewById(R.id.iv_audio_download);
		mAudioProgress = (ProgressWheel)findViewById(R.id.btn_copy);


		pdRecyclerView = (PDRecyclerView) findViewById(R.id.listensubject_audio_list);
		recyclerView = pdRecyclerView.getRecyclerView();
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// Adapter chain: ListenAudioListAdapter is wrapped by HeaderAndFooterWrapper, which holds
		// the footer, and that is wrapped by LoadMoreAdapter. The RecyclerView gets the outermost
		// wrapper, while addFooter and removeFooter work on the middle one.
		singleAdapter = new ListenAudioListAdapter(this, recyclerView);
		headerAndFooterWrapper = new HeaderAndFooterWrapper(singleAdapter);
		loadMoreAdapter = new LoadMoreAdapter(headerAndFooterWrapper);
		recyclerView.setAdapter(loadMoreAdapter);
		pdRecyclerView.setMode(Mode.PULL_FROM_END);
		// The callback dereferences listenSubjectMoreController, which configController assigns
		// later in onCreate, so load-more must not fire before onCreate finishes.
		pdRecyclerView.setOnLoadMoreListener(loadMoreAdapter, new PDRecyclerView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				listenSubjectMoreController.getData();
			}
		});

		// Inflated once and reused. Callers fetch it with getFooter_layout, and addFooter removes
		// it before adding it again.
		footer_layout = LayoutInflater.from(this).inflate(R.layout.footer_news_list, null);
		StyleManager.getInstance().setItemBackground(footer_layout);
		StyleManager.getInstance().setListFooterTextColor((TextView)footer_layout.findViewById(R.id.fontsize4));

		mp3View.findViewById(R.id.collapsing_toolbar).setVisibility(View.GONE);
		// Pushes the continuous-play flag to the audio manager before the player view's first
		// refresh.
		DDAudioManager.getInstance(TestListenSubjectListActivity.this).SetGoAhead(isContinious);
		mp3View.refreshMp3View();

		//初始化夜间
		if (StyleManager.getInstance().isNightMode()) {
			listensubjectAudioList.setBackgroundColor(getResources().getColor(R.color.night_input_text_color));
		} else {
			listensubjectAudioList.setBackgroundColor(getResources().getColor(R.color.history_select_text_color_night));
		}
		
		//设置底部点赞、分享、收藏布局
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		commentViewRl = (RelativeLayout) findViewById(R.id.appBar);
		if (StyleManager.getInstance().isNightMode()) {
			bottomView = LayoutInflater.from(this).inflate(R.layout.onetiponebutton_layout, null);
		} else {
			bottomView = LayoutInflater.from(this).inflate(R.layout.notification_template_part_time, null);
		}
		
		// These views route taps to this activity's onClick, keyed by view ID. commentView is
		// wired here and the others in initListener.
		editLayout = (RelativeLayout) bottomView.findViewById(R.id.layout_picture_detail_back);
		commentCountTv = (TextView) bottomView.findViewById(R.id.paper_group_view2);
		btnShare = (ShareButton) bottomView.findViewById(R.id.text_comment_collect);
		btnCollect = (CollectView) bottomView.findViewById(R.id.feedback);
		btnBack = (ImageView) bottomView.findViewById(R.id.paper_group_view0);
		commentView = (ImageView) bottomView.findViewById(R.id.back);
		commentView.setOnClickListener(this);
		// commentCount is still "" at this point; showCommentNum fills the label once the comment
		// request returns.
		commentCountTv.setText(commentCount);
		commentViewRl.addView(bottomView, params);
		
		initDownloadTextView();
		initGoAheadBox();
		setPlayerNightStyle();
	}

	private void initDataFromIntent() {
		intent = getIntent();
		categoryId = intent.getStringExtra("categoryid");
		articleId = intent.getStringExtra("articleid");
		articleType = intent.getStringExtra("articletype");
		// The list URL is built from categoryId and articleId. A missing extra is concatenated as
		// the text "null".
		url = "http://api.listenapp.example/content/getlistentopiclist?categoryid=" + categoryId + "&articleid=" + articleId;
		pDir = "61_test" + articleId;
		newsLink = intent.getStringExtra("newsLink");
		key = "tagId" + articleId;
		// getExtras() is dereferenced directly, so the launching intent must carry extras.
		// "intent_name" decides where forward() navigates.
		toActName = getIntent().getExtras().getString("intent_name");
	}
	
	private void initListener() {
		// The same position both highlights the row and is passed to playByPosition, so adapter
		// rows must follow the audio manager's playlist order.
		onItemClickListener = new BaseRecycleAdapter.OnItemClickListener()
		{
			@Override
			public void onItemClick(View itemView, int position)
			{
				singleAdapter.setSelectedPosition(position);
				DDAudioManager.getInstance(App.getInstance()).playByPosition(position);
			}
		};
		
		// Play and resume highlight the playing row and refresh next/previous. Stop only
		// refreshes.
		onPlayListener = new AudioView.OnPlayListener() {

			@Override
			public void onPlay(int pos, Music music) {
				refreshMp3View();
				singleAdapter.setSelectedPosition(pos);
			}
		};

		onStopListener = new AudioView.OnStopListener() {

			@Override
			public void onStop(int pos, Music music) {
				refreshMp3View();
			}
		};
		
		onResumeListener = new AudioView.OnResumeListener() {

			@Override
			public void onResume(int pos, Music music) {
				refreshMp3View();
				singleAdapter.setSelectedPosition(pos);
			}
		};
		
		onCompleteListener = new AudioView.OnCompleteListener() {
			
			@Override
			public void onComplete(int pos, Music music) {
				refreshMp3View();
				// A new Handler binds to the looper of the calling thread, so this callback must
				// arrive on a thread with a Looper. The time labels are reset to zero after 400
				// ms.
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						tvPlayTime.setText("00:00");
						tvTotalTime.setText("00:00");
					}
				}, 400);
			}
		};
		
		onContinueListener = new AudioView.OnContinueListener() {
			
			@Override
			public void onContinue(boolean isContinue) {
				MLog.s("Audio::onContinue");
				// Keeps the static flag in step with the player's toggle. Only mp3View is updated
				// here; initGoAheadBox is not rerun.
				isContinious = isContinue;
				mp3View.checkContinue(isContinue);
			}
		};
		
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace
						.onClickEvent( v);
				switch (downloadBtnStatus) {
					case UNDOWNLOAD:
						download();
						break;
					case DOWNLOADING:
						downloadCancell();
						break;
					case DOWNLOADED:
						ToastUtils.show(App.getInstance(), "当前10条已下载");
						break;
				}
			}
		};

		View.OnClickListener timerListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTrace
						.onClickEvent( view);
				// The timer dialog opens only in continuous play mode. In single mode the tap does
				// nothing, and initGoAheadBox has dimmed the icon to alpha 128.
				if (DDAudioManager.getInstance(App.getInstance()).isGoAhead()) {
					showTimerDialog(TestListenSubjectListActivity.this);
				}
			}

		};

		mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// verticalOffset is 0 when fully expanded and minus the total scroll range when
				// fully collapsed. For a range of 300: 0 is expanded, -300 is collapsed and -120
				// is intermediate.
				if (verticalOffset == 0) {
					//展开或往展开状态滑动中
					if (state != CollapsingToolbarLayoutState.EXPANDED) {
						// 状态修改为展开
						state = CollapsingToolbarLayoutState.EXPANDED;
					}
				} else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
					//折叠或往折叠状态滑动中
					if (state != CollapsingToolbarLayoutState.COLLAPSED) {
						// 状态修改为折叠
						audioSubjectActionView.setVisibility(View.VISIBLE);
						audioSubjectActionView.refreshMp3View();
						state = CollapsingToolbarLayoutState.COLLAPSED;
						audioSubjectActionView.refreshMp3View();
					}
				} else {
					//中间状态
					if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
						//状态修改为中间，当从展开到折叠或反过来的时候都会调用到这里
						if (state == CollapsingToolbarLayoutState.COLLAPSED) {
							audioSubjectActionView.setVisibility(View.GONE);
							mp3View.refreshMp3View();
						}
						state = CollapsingToolbarLayoutState.INTERNEDIATE;
					}
				}
			}
		});
		// Setting a null listener still marks the bar clickable, so taps on its empty areas are
		// consumed by the bar instead of reaching the views beneath it.
		bottomView.setOnClickListener(null);
		editLayout.setOnClickListener(this);
		commentCountTv.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		editLayout.setOnClickListener(this);
		singleAdapter.setOnItemClickListener(onItemClickListener);
		mp3View.setOnPlayListener(onPlayListener);
		mp3View.setOnResumeListener(onResumeListener);
		mp3View.setOnStopListener(onStopListener);
		mp3View.setOnCompleteListener(onCompleteListener);
		mp3View.setOnContinueListener(onContinueListener);
		btn_download.setOnClickListener(listener);
		ivTimer.setOnClickListener(timerListener);
	}
	
	/**
	 * Enables next/previous according to whether the audio manager has a neighbouring track. The
	 * disabled state is shown at alpha 128 of 255, so each button must have a background drawable.
	 */
	private void refreshMp3View(){
		if (null != btn_next) {
			Music item = DDAudioManager.getInstance(App.getInstance()).getNextMusic();
			if (null == item) {
				btn_next.setEnabled(false);
				btn_next.setClickable(false);
				btn_next.getBackground().setAlpha(128);
			}else {
				btn_next.setEnabled(true);
				btn_next.setClickable(true);
				btn_next.getBackground().setAlpha(255);
			}
		}

		if (null != btn_previous) {
			Music item = DDAudioManager.getInstance(App.getInstance()).getPreviousMusic();
			if (null == item) {
				btn_previous.setEnabled(false);
				btn_previous.setClickable(false);
				btn_previous.getBackground().setAlpha(128);
			}else {
				btn_previous.setEnabled(true);
				btn_previous.setClickable(true);
				btn_previous.getBackground().setAlpha(255);
			}
		}

	}
	
	private void configController() {
		
		listenSubjectFileController = new ListenSubjectFileController(this);
		
		listenSubjectWebController = new ListenSubjectWebController(this);
		
		listenSubjectMoreController = new ListenSubjectMoreController(this);
	}

	private void refreshData() {
		listenSubjectWebController.getData();
	}

	/**
	 * A null argument leaves title, description and the views unchanged. Otherwise the first
	 * image, if any, becomes the rotating cover of both player views, and an empty image list
	 * clears both.
	 */
	public void setHeadGroupData(GroupData groupData) {
		headGroupData = groupData;
		if (headGroupData != null) {
			title = headGroupData.getShort_title();
			description = headGroupData.getDescription();
			description = headGroupData.getDescription();
			newsTimestamp = headGroupData.getNews_timestamp();
			if (headGroupData != null && headGroupData.getImage() != null && headGroupData.getImage().size() > 0) {
				mp3View.setRotateView((String) groupData.getImage().get(0));
				audioSubjectActionView.setRotateView((String) groupData.getImage().get(0));
			} else {
				mp3View.setRotateView(null);
				audioSubjectActionView.setRotateView(null);
			}
			tv_subject_title.setText(title);
			tv_subject_intro.setText(description);
		}
	}

	private void initDownloadTextView(){
		// The cast requires download_text's parent to be a LinearLayout. The 5 dp right margin is
		// converted to pixels for the device.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)download_text.getLayoutParams();
		param.rightMargin = DeviceParameter.dip2px(App.getInstance(), 5);
		download_text.setLayoutParams(param);
	}
	
	private void initGoAheadBox() {
		cbPlayMode.setSelected(isContinious);
		if (isContinious) {
			tvPlayMode.setText("连续播放");
			ivTimer.getBackground().setAlpha(255);
		}else {
			tvPlayMode.setText("单条播放");
			ivTimer.getBackground().setAlpha(128);
		}
	}
	
	/**
	 * With no network it only shows a toast. On a mobile network it asks first, and the left
	 * button starts the download. On any other connection it starts at once. Both start paths set
	 * the label, set DOWNLOADING, then call downloadList.
	 */
	public void download(){
		if(!CommonUtils.isNetworkConnected(App.getInstance())){
			ToastUtils.show(App.getInstance(), "无网络连接");
		}else{
			//提示是否使用流量下载!
			final LocalDialog dialog = new LocalDialog(this,R.style.dm_alert_dialog);
			final Button left = dialog.getLeft_btn();
			final Button right = dialog.getRight_btn();
			dialog.getTitle().setText("当前非WIFI网络,下载可能消耗较多流量，是否继续");
			left.setText("继续");
			right.setText("取消");
			left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTrace
							.onClickEvent( v);
					download_text.setText("取消下载");
					downloadBtnStatus = DOWNLOADING;
					downloadList();
					dialog.dismiss();
				}
			});

			right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTrace
							.onClickEvent( v);
					dialog.dismiss();
				}
			});
			if(CommonUtils.isMobileNetworkConnected(App.getInstance())){
				// The isShowing check keeps a dialog instance from being shown twice; each call to
				// download builds a new dialog.
				if(!dialog.isShowing()){
					dialog.show();
				}
			}else{
				download_text.setText("取消下载");
				downloadBtnStatus = DOWNLOADING;
				downloadList();
			}
		}
	}
	
	// 依次下载列表前10条音频
	private void downloadList() {
		// Starts the chain by queueing only the first item; each DownloadFinish queues the next
		// one. On an empty list nothing is queued and downloadBtnStatus keeps the value the caller
		// set.
		if (!CheckUtils.isEmptyList(singleAdapter.getListData())) {
			List<GroupData> listGroupData = singleAdapter.getListData();
			downloadTotal = listGroupData.size() > 10 ? 10: listGroupData.size();
			int position = 0;
			if (position < listGroupData.size()) {
				NewsGroup newsGroup = createNewsGroup(listGroupData.get(position));
				if (newsGroup != null) {
					// The same getInStance(10) instance and argument 2 are used by stopDownload in
					// downloadComplete and downloadCancell.
					MediaDownLoadManager.getInStance(10).downLoadAudioList(newsGroup,
							new DownloadFinish(listGroupData, position), 2);
				}
			}
		}
	}

	/**
	 * The UI switches to downloaded only if the status is still DOWNLOADING, so a chain that ends
	 * after a cancel leaves the cancelled UI in place.
	 */
	private void downloadComplete() {
		if (downloadBtnStatus == DOWNLOADING) {
			UIComplete();
		}
		MediaDownLoadManager.getInStance(10).stopDownload(2);
	}
	
	/**
	 * UICancel zeroes downloadTotal and resets the status before the manager is told to stop. Any
	 * callback still in flight then ends the chain without touching the UI.
	 */
	private void downloadCancell(){
		UICancel();
		MediaDownLoadManager.getInStance(10).stopDownload(2);
	}
	
	/**
	 * Disabling the button blocks further taps, so DOWNLOADED is reached only through this path
	 * and undone only by UICancel.
	 */
	public void UIComplete() {
		download_text.setText("已下载");
		btn_download.setEnabled(false);
		if (StyleManager.getInstance().isNightMode()) {
			download_text.setTextColor(getResources().getColor(R.color.history_select_text_color_night));
			btn_download.setBackgroundResource(R.drawable.my_evaluate_dialog_close_night);
		} else {
			download_text.setTextColor(getResources().getColor(R.color.home_gray));
			btn_download.setBackgroundResource(R.drawable.my_feedback);
		}
		downloadBtnStatus = DOWNLOADED;
	}

	/**
	 * Restores the label, margin, button background and status to the same state the screen starts
	 * in.
	 */
	public void UICancel(){
		downloadTotal = 0;
		download_text.setText("下载前10条");
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)download_text.getLayoutParams();
		param.rightMargin = DeviceParameter.dip2px(App.getInstance(), 5);
		download_text.setLayoutParams(param);
		btn_download.setEnabled(true);
		if (StyleManager.getInstance().isNightMode()) {
			download_text.setTextColor(getResources().getColor(R.color.history_select_text_color_night));
			btn_download.setBackgroundResource(R.drawable.my_download_night);
		} else {
			download_text.setTextColor(getResources().getColor(R.color.home_gray));
			btn_download.setBackgroundResource(R.drawable.my_edit);
		}
		downloadBtnStatus = UNDOWNLOAD;
	}
	
	/**
	 * Sets day or night drawables and text colours for the play-mode box, timer icon and time
	 * labels.
	 */
	private void setPlayerNightStyle() {
		if (StyleManager.getInstance().isNightMode()) {
			cbPlayMode.setBackgroundResource(R.drawable.my_comments);
			tvPlayMode.setTextColor(getResources().getColor(R.color.history_select_text_color_night));
			ivTimer.setBackgroundResource(R.drawable.my_question_comment_selector_night);
			tvTimer.setTextColor(getResources().getColor(R.color.history_select_text_color_night));
			tvPlayTime.setTextColor(getResources().getColor(R.color.history_select_text_color_night));
			tvTotalTime.setTextColor(getResources().getColor(R.color.history_select_text_color_night));
		} else {
			cbPlayMode.setBackgroundResource(R.drawable.my_comments_night);
			tvPlayMode.setTextColor(getResources().getColor(R.color.home_gray));
			ivTimer.setBackgroundResource(R.drawable.my_question_do);
			tvTimer.setTextColor(getResources().getColor(R.color.home_gray));
			tvPlayTime.setTextColor(getResources().getColor(R.color.home_gray));
			tvTotalTime.setTextColor(getResources().getColor(R.color.home_gray));
		}
	}
	
	/**
	 * Wraps one item in a single-element list, because downloadAudioList takes a NewsGroup rather
	 * than a GroupData.
	 */
	public NewsGroup createNewsGroup(GroupData groupData) {
		List<GroupData> tempListData = new ArrayList<>();
		tempListData.add(groupData);
		NewsGroup newsGroup = new NewsGroup();
		newsGroup.setGroup_data(tempListData);
		return newsGroup;
	}

	/**
	 * 定时按钮点击事件
	 */
	private void showTimerDialog(Context context) {
		// The five labels are indexed 0 to 4 to match timerSelectPos.
		String text_0 = context.getResources().getString(R.string.local_collect_succeed_notify_text);
		String text_1 = context.getResources().getString(R.string.local_setting);
		String text_2 = context.getResources().getString(
				R.string.local_uncollect_notify_text);
		String text_3 = context.getResources().getString(R.string.login_now);
		String text_4 = context.getResources().getString(R.string.login_people);
		ActionSheetDialog.SheetItemColor text0;
		ActionSheetDialog.SheetItemColor text1;
		ActionSheetDialog.SheetItemColor text2;
		ActionSheetDialog.SheetItemColor text3;
		ActionSheetDialog.SheetItemColor text4;
		if (StyleManager.getInstance().isNightMode()) {
			text0 = ActionSheetDialog.SheetItemColor.Night;
			text1 = ActionSheetDialog.SheetItemColor.Night;
			text2 = ActionSheetDialog.SheetItemColor.Night;
			text3 = ActionSheetDialog.SheetItemColor.Night;
			text4 = ActionSheetDialog.SheetItemColor.Night;
		} else {
			text0 = ActionSheetDialog.SheetItemColor.BLACK;
			text1 = ActionSheetDialog.SheetItemColor.BLACK;
			text2 = ActionSheetDialog.SheetItemColor.BLACK;
			text3 = ActionSheetDialog.SheetItemColor.BLACK;
			text4 = ActionSheetDialog.SheetItemColor.BLACK;
		}
		// Highlights the active option in red. Option 0 (off) is never highlighted.
		switch (timerSelectPos) {
			case 0:
				break;
			case 1:
				text1 = ActionSheetDialog.SheetItemColor.Red;
				break;
			case 2:
				text2 = ActionSheetDialog.SheetItemColor.Red;
				break;
			case 3:
				text3 = ActionSheetDialog.SheetItemColor.Red;
				break;
			case 4:
				text4 = ActionSheetDialog.SheetItemColor.Red;
				break;
		}
		ActionSheetDialog mTimerDialog = new ActionSheetDialog(context)
				.builder()
				.setCancelable(false)
				.setCancelClickable(false)
				.setCanceledOnTouchOutside(true)
				.setTip(context.getResources().getString(R.string.login_qq), 14,
						StyleManager.getInstance().isNightMode() ? context.getResources()
								.getColor(R.color.primary_dark_material_light) : context.getResources()
								.getColor(R.color.home_gray)

				)
				.addSheetItem(
						text_0,
						text0,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// Turning the timer off always cancels, even when it is already
								// off.
								timerSelectPos = 0;
								CountDownTimerManager.getInstance().setTimerSelectPos(0);
								resetTimer();
							}
						})
				.addSheetItem(
						text_1,
						text1,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// Re-selecting the active option leaves the countdown running.
								// Choosing another option restarts it, because startTimer resets
								// first; switching from 10 to 20 minutes restarts at 20:00.
								if (timerSelectPos != 1) {
									timerSelectPos = 1;
									// 10 * 60 * 1000 = 600000 ms.
									startTimer(10 * 60 * 1000);
									CountDownTimerManager.getInstance().setTimerSelectPos(1);
								}
							}
						})
				.addSheetItem(
						text_2,
						text2,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								if (timerSelectPos != 2) {
									timerSelectPos = 2;
									startTimer(15 * 60 * 1000);
									CountDownTimerManager.getInstance().setTimerSelectPos(2);
								}
							}
						})
				.addSheetItem(
						text_3,
						text3,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								if (timerSelectPos != 3) {
									timerSelectPos = 3;
									startTimer(20 * 60 * 1000);
									CountDownTimerManager.getInstance().setTimerSelectPos(3);
								}
							}
						})
				.addSheetItem(
						text_4,
						text4,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								if (timerSelectPos != 4) {
									timerSelectPos = 4;
									startTimer(30 * 60 * 1000);
									CountDownTimerManager.getInstance().setTimerSelectPos(4);
								}
							}
						});
		mTimerDialog.show();
	}

	private void startTimer(final long time) {
		resetTimer();
		// Ticks once per 1000 ms.
		countDownTimer = new CountDownTimer(time, 1000) {
			public void onTick(long millisUntilFinished) {
				Log.e("TimerDebug", "TestListenSubjectListAcitivity 播放器结束还有===================" + (int) (millisUntilFinished / 1000) + "s");
				// Guards the per-second division below against a zero duration.
				if (time == 0) {
					return;
				}
				mAudioProgress.setVisibility(View.GONE);
				// For time = 600000 ms this is 360 / 600 = 0.6 degrees per second. After 90 s
				// (millisUntilFinished = 510000), millsFinished is 90 and progress is 54. The long
				// division truncates first, so progress only moves in whole seconds.
				float degreePerSec = 360.0F / (time / 1000);
				float millsFinished = (time - millisUntilFinished) / 1000;
				int progress = (int)(millsFinished * degreePerSec);
				mAudioProgress.setProgress(progress);
				tvTimer.setText(TimeUtils.toTime(millisUntilFinished));
				// Stores the remaining milliseconds so onResume can restart with what is left.
				CountDownTimerManager.getInstance().setCountdownInterval(millisUntilFinished);
			}

			public void onFinish() {
				Log.e("TimerDebug", "播放器结束了");
				mAudioProgress.setVisibility(View.GONE);
				// Pauses playback when time runs out, then clears the label and resets the
				// selection to 0 in both this class and CountDownTimerManager.
				DDAudioManager.getInstance(App.getInstance()).pause();
				if (!DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
					DDAudioManager.getInstance(App.getInstance()).pause();
				}
				tvTimer.setText("定时关闭");
				timerSelectPos = 0;
				CountDownTimerManager.getInstance().setCountdownInterval(0);
				CountDownTimerManager.getInstance().setTimerSelectPos(0);
			}
		};
		countDownTimer.start();
	}
	
	/**
	 * Can be called repeatedly. startTimer, onResume, onStop and option 0 all use it. The null
	 * checks cover timers and views that do not exist yet.
	 */
	private void resetTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if (mAudioProgress != null) {
			mAudioProgress.setProgress(0);
			mAudioProgress.setVisibility(View.GONE);
		}
		if (tvTimer != null) {
			MLog.s("TestListen::tvtimer");
			tvTimer.setText("定时关闭");
		}
	}
	
	public boolean isHasMoreData() {
		return isHasMoreData;
	}

	public void setIsHasMoreData(boolean isHasMoreData) {
		this.isHasMoreData = isHasMoreData;
	}

	/**
	 * Public accessors give request parameters and views to any code holding this activity.
	 */
	public String getpDir() {
		return pDir;
	}

	public String getKey() {
		return key;
	}

	public String getNewsLink() {
		return newsLink;
	}

	/**
	 * Delegates to the adapter, so the value follows the currently loaded rows.
	 */
	public String getLastId() {
		return singleAdapter.getLastId();
	}

	public String getUrl() {
		return url;
	}

	public PDRecyclerView getListView() {
		return pdRecyclerView;
	}

	public View getFooter_layout() {
		return footer_layout;
	}
	
	public ShareButton getShareButton() {
		return btnShare;
	}
	
	public CollectView getCollectView() {
		return btnCollect;
	}
	
	public MyImageView getImageView(){
		return listenSubjectPic;
	}

	public MyImageView getToolbarImageView() {
		return listenSubjectPicSmall;
	}

	public ListenAudioListAdapter getAdapter() {
		return singleAdapter;
	}

	public AudioSubjectListView getAudioSubjectListView() {
		return mp3View;
	}

	public AudioSubjectActionView getAudioSubjectActionView() {
		return audioSubjectActionView;
	}
	
	/**
	 * MActivity hooks that this screen leaves empty or answers with null.
	 */
	@Override
	protected void next() {}

	@Override
	protected View getCenterView() {
		return null;
	}

	@Override
	protected View getBottomView() {
		return null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Resyncs the static selection from the manager. A non-zero selection restarts with the
		// stored remaining time. For example, 240000 ms left restarts at 4:00, and the progress
		// arc treats those 240 s as the full circle.
		timerSelectPos = CountDownTimerManager.getInstance().getTimerSelectPos();
		if (CountDownTimerManager.getInstance().getTimerSelectPos() == 0) {
			resetTimer();
		} else {
			startTimer(CountDownTimerManager.getInstance().getCountdownInterval());
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	@Override
	public void onRestart() {
		super.onRestart();
		// On returning, reloads local data without starting playback, unless onStop saw the screen
		// off; the flag then clears for the next stop.
		if (listenSubjectFileController != null && !disableRefreshData) {
			listenSubjectFileController.getDataWithNoPlay();
		}
		disableRefreshData = false;
		
	}

	// 获取评论数
	@Override
	public void onStart() {
		super.onStart();
		// Requests the comment count on every start, so the label refreshes after returning from
		// the comment screens.
		CommentDataUtils.getInstance(this).getCommentData(
				3, articleId, "", 20, true,
				false, getCommentCallback);
		
	}

	private NetCallBack getCommentCallback = new NetCallBack() {

		@Override
		public void onSuccess(int tag, Object object, Result r) {
			// Null results are ignored. Otherwise the count is parsed from the JSON text, stored
			// and shown.
			if (object != null) {
				String json = (String) object;
				commentCount = HttpParseUtils.parseCommentsCount(json, TestListenSubjectListActivity.this);
				showCommentNum(commentCount);
			}
		}

		@Override
		public void onNetworkUnavailable(int tag) {}

		@Override
		public void onFailure(int tag, Throwable t, Result r) {}
	};

	@SuppressWarnings("deprecation")
	@Override
	public void onStop() {
		super.onStop();
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// Records whether the stop came from the screen turning off; onRestart reads this.
		disableRefreshData  = !pm.isScreenOn();
		// When the app is in the background or the screen is off, the timer keeps running.
		// Otherwise it is cancelled, but CountDownTimerManager still holds the selection and
		// remaining time that onResume restarts from.
		if (CommonUtils.isRunningBackground(mContext) || CommonUtils.isScreenPoweroff(mContext)) {
			return;
		}else{
			resetTimer();
		}
	}

	@Override
	public void onDestroy() {
		// Clears the audio manager's list only when nothing is playing, so current playback
		// survives leaving this screen.
		if (!DDAudioManager.getInstance(this).isPlaying()) {
			DDAudioManager.getInstance(this).cleanList();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		NBSEventTrace
				.onClickEvent( v);
		switch (v.getId()) {

		case R.id.back:// 语音评论

			startVoiceListen(this, "voiceComment");
			break;
		case R.id.layout_picture_detail_back:// 编辑区域
			if (articleId != null && categoryId != null) {
				// Disabled to block repeat taps; onActivityResult enables it again.
				editLayout.setEnabled(false);
				startActivityToEditComment(articleId, "", "", "", "",
						categoryId, articleType, "");
				StatisticUtils.setClickDb("AUDIO_SUBJECT_COMMENT_BTN", StatisticsConstants.getPublicParams());
			}

			break;
		case R.id.text_comment_collect:// 分享区域
			StatisticUtils.setClickDb("CNT_SHARE_BTN", StatisticsConstants.getPublicParams());
			break;

		case R.id.paper_group_view0:// 返回区域
			forward();
			break;
		case R.id.paper_group_view2:// 评论

			jumpToCommentsActivity();
			StatisticUtils.setClickDb("AUDIO_SUBJECT_ENTER_COMMENT_BTN", StatisticsConstants.getPublicParams());
			break;
		default:
			break;
		}

	}

	@Override
	protected void back() {
		forward();
	}

	/**
	 * "home" always opens HomeTabActivity first. "push" opens it only when SystemManager reports
	 * the app is not running. In every case super.back() follows.
	 */
	protected void forward() {
		// 强制跳转返回
		if (!TextUtils.isEmpty(toActName)) {
			if (toActName.equals("home")) {
				Intent intent = new Intent(this, HomeTabActivity.class);
				startActivity(intent);

			} else if (toActName.equals("push")) {
				if (!SystemManager.getInstance().isAppRunning()) {
					Intent intent = new Intent(this, HomeTabActivity.class);
					startActivity(intent);
				}
			}
		}
		super.back();
	}

	protected void jumpToCommentsActivity() {

		Intent intent = new Intent(
				getApplicationContext(), CommentsActivity.class);

		intent.putExtra("news_id", articleId);
		intent.putExtra("news_title", title);
		intent.putExtra("news_time", newsTimestamp);
		intent.putExtra("tagid", categoryId);
		intent.putExtra("news_type", articleType);
		// An empty count is sent as "0".
		if (TextUtils.isEmpty(commentCount)) {
			intent.putExtra("comment_count", "0");
		} else {
			intent.putExtra("comment_count", commentCount);
		}
		MLog.i("jumpToCommentAct tagId=" + categoryId);
		startActivity(intent);

		overridePendingTransition(R.anim.common_in_from_right,
				R.anim.common_out_to_left);

	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		editLayout.setEnabled(true);
	}

	/**
	 * Shows the larger of the locally stored count and the server count, and an unparseable server
	 * value counts as 0. For example, server "12" with local 13 shows 13, and both zero leaves the
	 * label blank.
	 */
	private void showCommentNum(String news_commentCount) {
		int localCommentCount = DataCountsUtils.getInstance().getCommentCount(
				articleId);
		int news = 0;
		try {
			news = Integer.valueOf(news_commentCount);
		} catch (Exception e) {}
		if (news == 0 && localCommentCount == 0) {
			commentCountTv.setText("");
		} else {
			int count = Math.max(localCommentCount, news);
			commentCountTv.setText("" + count);
		}
	}

	/**
	 * Confirm from the voice dialog opens the comment editor with the same arguments as the edit
	 * area, plus the returned key.
	 */
	@Override
	public void onClickConfirm(String key) {

		if (articleId != null && categoryId != null) {
			editLayout.setEnabled(false);
			startActivityToEditComment(articleId, "", "", "", "",
					categoryId, articleType, "", key);
			StatisticUtils.setClickDb("AUDIO_SUBJECT_COMMENT_BTN", StatisticsConstants.getPublicParams());
		}
	}

	@Override
	public void onCancelClick() {

	}

	/**
	 * One instance per queued item. position is its index in the list snapshot taken by
	 * downloadList.
	 */
	class DownloadFinish implements DownloadManager.IDownloadFinishListener {
		int position;
		List<GroupData> listGroupData;

		public DownloadFinish(List<GroupData> listGroupData, int position) {
			this.position = position;
			this.listGroupData = listGroupData;
		}

		@Override
		public void onStart() {
			pdRecyclerView.getAdapter().notifyDataSetChanged();
		}

		@Override
		public void onSuccess(String url, String loadFilePath) {
			// With downloadTotal 10, positions 0 to 8 queue the next item and position 9 ends the
			// chain. onFail advances the same way, so one failed item does not stop the rest.
			if (downloadTotal > position + 1) {
				NewsGroup newsGroup = createNewsGroup(listGroupData.get(position + 1));
				MediaDownLoadManager.getInStance(10).downLoadAudioList(newsGroup,
						new DownloadFinish(listGroupData, position + 1), 2);
			}else{
				downloadComplete();
			}
		}

		@Override
		public void onFail() {
			if (downloadTotal > position + 1) {
				NewsGroup newsGroup = createNewsGroup(listGroupData.get(position + 1));
				MediaDownLoadManager.getInStance(10).downLoadAudioList(newsGroup,
						new DownloadFinish(listGroupData, position + 1), 2);
			}else{
				downloadComplete();
			}
		}
	}

	/**
	 * Removing before adding keeps at most one copy of the footer attached.
	 */
	public void addFooter() {
		if(headerAndFooterWrapper !=null){
			headerAndFooterWrapper.removeFootView(footer_layout);
			headerAndFooterWrapper.addFootView(footer_layout);
		}
	}



	public void removeFooter() {
		if(headerAndFooterWrapper !=null){
			headerAndFooterWrapper.removeFootView(footer_layout);
		}


	}
}
