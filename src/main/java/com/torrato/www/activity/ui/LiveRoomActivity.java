/*
 * Runs a live-room page: a header with a title image or a playing video, a guest carousel and an
 * intro, above a two-tab pager that holds a live fragment and a chat fragment inside a pull-up
 * scroll panel. getCenterView binds the views and listeners but leaves the tabs disabled.
 * doGetDetailResponse later parses the detail, fills the header, and only then attaches the pager
 * adapter and starts the live tab. Switching tabs goes through moveTab for the tab styling and
 * changeState, which stops the running fragments and starts the selected one. isAlive is true
 * between onResume and onStop/back/onDestroy and gates that late wiring. onDestroy resets the
 * shared current-live values in LiveDataUtils.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.video.FloatingViewHelper;
import com.activity.video.OnChangeScreenListener;
import com.activity.video.PDVideoManager;
import com.dd.music.audio.DDAudioManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.LiveGuestAdapter;
import com.torrato.www.activity.fragment.ChatRoomFragment;
import com.torrato.www.activity.fragment.LiveRoomFragment;
import com.torrato.www.activity.fragment.RankRoomFragment;
import com.torrato.www.activity.listener.OnPreClickListener;
import com.torrato.www.activity.widget.CollectView;
import com.torrato.www.activity.widget.FloatingScrollViewHelper;
import com.torrato.www.activity.widget.MyImageView;
import com.torrato.www.activity.widget.ProPullScrollView;
import com.torrato.www.activity.widget.RoundImageView;
import com.torrato.www.activity.widget.ShareButton;
import com.torrato.www.base.App;
import com.torrato.www.entry.Guest;
import com.torrato.www.entry.Media;
import com.torrato.www.entry.NewsDetail;
import com.torrato.www.entry.Result;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.manager.MediaProgressManager;
import com.torrato.www.manager.NewsDetailManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.UIManager;
import com.torrato.www.manager.comment.CommentDataUtils;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.manager.datacounts.DataCountsUtils;
import com.torrato.www.manager.live.LiveDataUtils;
import com.torrato.www.manager.praise.PraiseDataUtils;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;
import com.torrato.www.utils.VoiceUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 直播间
 * 
 */
public class LiveRoomActivity extends DetailActivity implements View.OnClickListener, UIManager.OnUIChangeListener, LiveGuestAdapter.GuestClickCallBack,
		VoiceUtils.VoiceCallBack {

	private RelativeLayout			headerLayout;
	private RelativeLayout			commentLayout;

	private ImageView				titleImg;								// 头图
	private MyImageView				iv_video_cover	= null;					// 视频图
	private TextView				tvTitle;								// 标题
	private TextView				tvCount;								// 参与人数
	private TextView				tvChat;
	private TextView				tvLiveRoom;

	private TextView				tvDesc;									// 导读
	private TextView				tvLiveStatus;
	private LinearLayout			statusLy;
	private FrameLayout				guestLayout;							// 嘉宾
	private LinearLayout			indicatorLayout;
	private RelativeLayout			guestDescLayout;
	private RoundImageView			guestHeader;							// 嘉宾头像
	private TextView				guestName;
	private TextView				guestDesc;
	private ImageView				guestDel;
	private ViewPager				guestPager;
	private LiveGuestAdapter		guestAdapter;

	// 下划线
	private LinearLayout			arrowLiveLayout;						// 直播间
	private LinearLayout			arrowChatLayout;						// 聊天
	private ImageView				btnExpend;								// 展开

	/**
	 * Tab pager for the live and chat fragments; its adapter is attached only after a detail
	 * response arrives while the activity is alive.
	 */
	private ViewPager				pager;
	private View					videoCoverView;
	private ProPullScrollView		proScrollView;								// 竖向滚动
	/**
	 * Created in getCenterView but not set on the pager until doGetDetailResponse has a detail.
	 */
	private LiveRoomPagerAdapter	pagerAdapter;							// viewpager

	private LiveRoomFragment		liveFragment;							// 直播间
	private ChatRoomFragment		chatFragment;							// 聊天
	private RankRoomFragment		rankFragment;							// 榜单
	private CollectView				btnCollect;
	private ShareButton				btnShare;
	private RelativeLayout			shank_area;
	private RelativeLayout			videoOrigin;
	private RelativeLayout			proTopLayout;							// 直播间头部
	private ViewGroup				videoContainer;
	private RelativeLayout			contentView;
	private FloatingViewHelper		floatingViewHelper;

	private ImageView				commentView;							// 留言布局
	private ImageView				btnBack;
	private TextView				commentNum;
	public static final int			COMMENT_EDIT_REQUEST_CODE	= 10001;
	public static final int			COMMENT_EDIT_RESPONSE_CODE	= 1001;

	/**
	 * Index of the selected tab as last recorded by moveTab; onClick compares against it so
	 * tapping the current tab does not reselect it.
	 */
	private int						mCurrentTab					= 0;

	/**
	 * Filled only from a RESULT_OK activity result, together with playPos.
	 */
	private boolean					isFromFullScreen;
	private Long					playPos;

	/**
	 * True after the panel reports showHalf or showAll, false after onHide; the expand button
	 * click uses it to choose hide() or showHalf().
	 */
	private boolean					isExpended					= false;

	/**
	 * Highest participation count seen so far; setParticipation never lowers it.
	 */
	private int						particNum;

	/** 直播状态 1 预告中 2 直播中 3 已结束 */
	private int						liveState					= 1;
	/**
	 * Set in onResume and cleared in onStop, back and onDestroy; a detail response that arrives
	 * while this is false does not attach the pager.
	 */
	private boolean					isAlive						= false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MLog.i("LIVE  onCreate()");
		// Stops audio playback so it does not run alongside the live video.
		if (DDAudioManager.getInstance(App.getInstance()).isPlaying())
			MediaProgressManager.getInstance().stopAudio();
		// Registers this activity with LiveDataUtils, which is what lets it reach onUIChange and
		// isActivityAlive.
		LiveDataUtils.getInstance().register(this);
		// Any exception in these setup steps is dropped, so a failed status or count lookup leaves
		// the header as inflated.
		try {
			getIntent().getStringExtra("status");
			getIntent().getStringExtra("partin");
			// Seeds the status and participation count from cached counts for this article before
			// the detail response arrives.
			setLiveState(DataCountsUtils.getInstance().getLiveStringStatus(articleId));
			setParticipation(DataCountsUtils.getInstance().getJoinCount(articleId));
			createVoice(LiveRoomActivity.this, "voiceComment");
		} catch (Exception e) {
		}
		StatisticUtils.setClickDb("INTERVIEW_LIVE_TAB", StatisticsConstants.getPublicParams());
	}

	/**
	 * Routes every click registered in getCenterView by view id; each id belongs to the view found
	 * with it there.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		// Voice comment icon: stops the video before starting voice capture.
		case R.id.back:
			PDVideoManager.getInstance().stop();
			startVoiceListen(LiveRoomActivity.this, "voiceComment");
			break;
		// Comment bar: opens the comment editor only once a detail has loaded.
		case R.id.layout_picture_detail_back:
			if (detail != null)
				comment("", "", "", "");
			break;
		// Close icon of the guest detail card.
		case R.id.guest_pic:
			guestDescLayout.setVisibility(View.GONE);
			break;
		// Expand button: collapses the panel when it is expanded, otherwise opens it half way.
		case R.id.live_room_pro_pull_scroll_view:
			if (isExpended) {
				proScrollView.hide();
			} else {
				proScrollView.showHalf();
			}
			break;


		// Live tab label; pager.setCurrentItem triggers the page listener, which updates styling
		// and fragment state.
		case R.id.live_room_sort_layout:
			if (mCurrentTab != 0) {
				pager.setCurrentItem(0);
			}
			break;
		case R.id.live_room_new_sort_divider:
			if (mCurrentTab != 1) {
				pager.setCurrentItem(1);
			}
			break;
		// Bottom back button, same path as the hardware back key.
		case R.id.paper_group_view0:
			back();
			break;
		}
	}

	/**
	 * Called with the confirmed text; it goes through the five-argument comment, and nothing
	 * happens while detail is null.
	 */
	@Override
	public void onClickConfirm(String text) {
		// 发表评论
		if (detail != null)
			comment("", "", "", "", text);
	}

	/**
	 * Cancel resumes the video that the voice-comment click stopped.
	 */
	@Override
	public void onCancelClick() {
		PDVideoManager.getInstance().resume();
	}

	/**
	 * Clears isAlive first so a late detail response will not wire the pager, then stops each
	 * running fragment and the status service. Failures are ignored so forward() is always
	 * reached.
	 */
	@Override
	protected void back() {
		isAlive = false;
		try {
			if (null != liveFragment && liveFragment.isRunning()) {
				liveFragment.stopLive(false);
			}
			if (null != chatFragment && chatFragment.isRunning()) {
				chatFragment.stopLive(false);
			}
			if (null != rankFragment && rankFragment.isRunning()) {
				rankFragment.stopLive(false);
			}
			LiveDataUtils.getInstance().stopStatusService(LiveRoomActivity.this);
		} catch (Exception e) {
		}
		forward();
	}

	@Override
	protected void next() {
	}

	/**
	 * Marks the activity alive so detail responses may attach the pager, and resumes the video
	 * paused in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isAlive = true;
		PDVideoManager.getInstance().resume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		isAlive = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		PDVideoManager.getInstance().stop();
	}

	/**
	 * Stops and detaches the shared player and blanks the current status, video, article and type
	 * in LiveDataUtils before the superclass tears down, so later readers do not see this room as
	 * current.
	 */
	@Override
	protected void onDestroy() {
		MLog.i("live onDestory()");
		isAlive = false;
		PDVideoManager.getInstance().stop();
		PDVideoManager.getInstance().detach();
		LiveDataUtils.setCurLiveStatus(0);
		LiveDataUtils.setCurVideoId("");
		LiveDataUtils.setCurArticleId("");
		LiveDataUtils.setCurLiveType("");
		super.onDestroy();
	}

	/**
	 * Read by code outside this class as well as by doGetDetailResponse.
	 */
	public boolean isActivityAlive() {
		return this.isAlive;
	}

	/**
	 * Inflates the night or day layout and wires every view and listener; the detail-dependent
	 * parts such as the pager adapter and the real panel baselines are installed later in
	 * doGetDetailResponse.
	 */
	@Override
	protected View getCenterView() {
		View view = null;
		if (isNightMode) {
			view = inflater.inflate(R.layout.local_alphalistview_item_night, null);
		} else {
			view = inflater.inflate(R.layout.local_alphalistview_item, null);
		}
		// contentView and shank_area are bound to the same layout_bottom view.
		contentView = (RelativeLayout) view.findViewById(R.id.layout_bottom);
		// 头部
		headerLayout = (RelativeLayout) view.findViewById(R.id.avatar_lay);
		videoOrigin = (RelativeLayout) view.findViewById(R.id.live_room_comment_arrow_2);
		titleImg = (ImageView) view.findViewById(R.id.shank_area);

		tvTitle = (TextView) view.findViewById(R.id.live_room_title_layout);
		tvCount = (TextView) view.findViewById(R.id.live_room_participation);
		tvDesc = (TextView) view.findViewById(R.id.top_guest_line);
		tvLiveStatus = (TextView) view.findViewById(R.id.live_room_status);
		statusLy = (LinearLayout) view.findViewById(R.id.live_room_titleTv);

		// guest
		guestLayout = (FrameLayout) view.findViewById(R.id.other_source);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.live_room_top_guest);
		guestDescLayout = (RelativeLayout) view.findViewById(R.id.viewgroup);
		guestHeader = (RoundImageView) view.findViewById(R.id.tv_timer);
		guestName = (TextView) view.findViewById(R.id.tv_subject_title);
		guestDesc = (TextView) view.findViewById(R.id.tv_subject_intro);
		guestDel = (ImageView) view.findViewById(R.id.guest_pic);
		guestDel.setOnClickListener(this);
		guestPager = (ViewPager) view.findViewById(R.id.live_guest_layout);
		guestAdapter = new LiveGuestAdapter(this, inflater, indicatorLayout);
		guestAdapter.setCallBack(this);
		guestPager.setAdapter(guestAdapter);

		tvLiveRoom = (TextView) view.findViewById(R.id.live_room_sort_layout);
		// Both tabs start disabled and are enabled in doGetDetailResponse once a detail exists, so
		// no tab switch can happen before the fragments have data to load.
		tvLiveRoom.setEnabled(false);
		tvLiveRoom.setOnClickListener(this);
		tvChat = (TextView) view.findViewById(R.id.live_room_new_sort_divider);
		tvChat.setEnabled(false);
		tvChat.setOnClickListener(this);
		// The chat tab's label depends on whether the article type is live.
		if ("live".equals(articleType))
			tvChat.setText(R.string.login_weibo);
		else
			tvChat.setText(R.string.listen_timer10);

		shank_area = (RelativeLayout) view.findViewById(R.id.layout_bottom);
		videoContainer = (ViewGroup) view.findViewById(R.id.id_btn_local);

		// 收起时头部
		proTopLayout = (RelativeLayout) view.findViewById(R.id.live_icon);
		arrowLiveLayout = (LinearLayout) view.findViewById(R.id.live_room_rank_sort);
		arrowChatLayout = (LinearLayout) view.findViewById(R.id.live_room_red_line_layout);

		btnExpend = (ImageView) view.findViewById(R.id.live_room_pro_pull_scroll_view);
		btnExpend.setOnClickListener(this);

		proScrollView = (ProPullScrollView) view.findViewById(R.id.bottom_guest_line);
		proScrollView.setView_bar(view.findViewById(R.id.live_room_name_layout));

		// The floating helper sticks videoOrigin as the anchor, moves videoContainer, and aligns
		// against the whole inflated view; the panel state callbacks below feed it scroll changes.
		floatingViewHelper = new FloatingScrollViewHelper();
		floatingViewHelper.setStickView(videoOrigin);
		floatingViewHelper.setTargetView(videoContainer);
		floatingViewHelper.setAlignmentView(view);
		floatingViewHelper.setOnChangeScreenListener(new OnChangeScreenListener() {

			@Override
			public void onChangeScreen(int mode) {
			}
		});

		// The page listener must be set before any setCurrentItem call, because tab styling and
		// fragment start/stop happen only through onPageSelected.
		pager = (ViewPager) view.findViewById(R.id.live_room_comment_arrow_1);
		pagerAdapter = new LiveRoomPagerAdapter(getSupportFragmentManager());
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				moveTab(position);
				changeState(position);

				// Gestures stay enabled on the live tab and are switched off on the chat tab by
				// clearing gestureDetector.
				if (position == 0) {
					openGesture();
					StatisticUtils.setClickDb("INTERVIEW_LIVE_TAB", StatisticsConstants.getPublicParams());
					liveFragment.refreshData();
				} else if (position == 1) {
					gestureDetector = null;

					if ("live".equals(articleType))
						StatisticUtils.setClickDb("LIVE_ALLTALK_TAB", StatisticsConstants.getPublicParams());
					else
						StatisticUtils.setClickDb("INTERVIEW_HOT_TAB", StatisticsConstants.getPublicParams());
					chatFragment.refreshData();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// The conflict callback always returns true, so the panel always reports a conflict with
		// the view above it.
		proScrollView.setCanScroll(true);
		proScrollView.setDownViewConflictCallBack(new ProPullScrollView.ResolveConflictCallBack() {
			@Override
			public boolean isUpViewHasConflict() {
				return true;
			}
		});
		// Placeholder controller with all baselines at zero; doGetDetailResponse replaces it with
		// one measured from proTopLayout.
		proScrollView.setPositionController(new ProPullScrollView.PositionController() {
			@Override
			public int getUpBaseline() {
				return 0;
			}

			@Override
			public int getBaseline() {
				return 0;
			}

			@Override
			public int getDepart() {
				return 0;
			}
		});
		// The expand button is visible only while the panel is hidden: showing half or all hides
		// it, and onHide restores it with the night or day drawable.
		proScrollView.setOnStateChangeListener(new ProPullScrollView.OnStateChangeListener() {

			// Clears the image as well as hiding the button, then lets the floating video follow
			// the panel position.
			@Override
			public void onShowHalf() {
				MLog.e("determineDrag", "--------------  proScrollView  onShowHalf");
				btnExpend.setImageResource(0);
				btnExpend.setVisibility(View.GONE);
				isExpended = true;

				floatingViewHelper.onViewChangeScroll(proScrollView);
			}

			@Override
			public void onShowAll() {
				btnExpend.setVisibility(View.GONE);
				isExpended = true;

				floatingViewHelper.onViewChangeScroll(proScrollView);
				MLog.e("determineDrag", "--------------  proScrollView  onShowAll");
			}

			@Override
			public void onHide() {
				if (StyleManager.getInstance().isNightMode()) {
					btnExpend.setImageResource(R.drawable.advert_bottom_shade);
				} else {
					btnExpend.setImageResource(R.drawable.add_night);
				}
				btnExpend.setVisibility(View.VISIBLE);
				isExpended = false;
				MLog.e("determineDrag", "--------------  proScrollView  onHide");
				StatisticUtils.setClickDb("LIVE_EXPAND_BTN", StatisticsConstants.getPublicParams());
			}

			// Passes ifLastView to the floating helper so it can shrink the video to its mini form
			// during a drag.
			@Override
			public void onHideHalf(boolean ifLastView) {
				MLog.e("determineDrag", "--------------  proScrollView  onHideHalf");
				floatingViewHelper.changeMiniOnDrag(ifLastView);
			}

		});

		// Hides the inherited title bar, since this layout draws its own header.
		hideTitleView();

		View bottomView = view.findViewById(R.id.live_room_item_reference_contentPic);
		// 留言
		commentNum = (TextView) view.findViewById(R.id.paper_group_view2);
		commentLayout = (RelativeLayout) view.findViewById(R.id.layout_picture_detail_back);
		commentLayout.setOnClickListener(this);
		btnBack = (ImageView) view.findViewById(R.id.paper_group_view0);
		btnBack.setOnClickListener(this);
		// 收藏
		btnShare = (ShareButton) view.findViewById(R.id.text_comment_collect);
		btnShare.setEnabled(false);
		btnCollect = (CollectView) view.findViewById(R.id.feedback);

		// 语音评论
		commentView = (ImageView) view.findViewById(R.id.back);
		commentView.setOnClickListener(this);

		// The comment count label is hidden from the start and nothing in this class shows it
		// again.
		commentNum.setVisibility(View.GONE);

		// The bottom view is handed to the floating helper, which takes it into account along with
		// the stick and alignment views.
		floatingViewHelper.setBottomView(bottomView);
		return view;
	}

	public int getCurrentTab() {
		return mCurrentTab;
	}

	/**
	 * Counts only grow: with particNum 120 and joinCount 80 the label stays "120人参与"; a later
	 * joinCount of 150 makes it 150. The label is hidden only while the kept value is zero.
	 */
	public void setParticipation(int joinCount) {
		if (particNum < joinCount) {
			particNum = joinCount;
		}
		if (particNum == 0) {
			tvCount.setVisibility(View.GONE);
		} else {
			tvCount.setText(particNum + "人参与");
			tvCount.setVisibility(View.VISIBLE);
		}
	}

	// 切换tab1,tab2 改变直播的状态
	private void changeState(int tempMCurrentTab) {
		// Only positions 0 and 1 are handled. Each stops the other running fragments, and the rank
		// fragment too if it is set, before starting its own fragment. A fragment starts only if
		// detail is loaded and it is not already running; exceptions are swallowed.
		try {
			if (tempMCurrentTab == 0) {
				// 进入直播间
				if (null != chatFragment && chatFragment.isRunning()) {
					chatFragment.stopLive(false);
				}
				if (null != rankFragment && rankFragment.isRunning()) {
					rankFragment.stopLive(false);
				}
				if (!isDetailNull() && null != liveFragment && !liveFragment.isRunning()) {
					liveFragment.startLive();
				}
			} else if (tempMCurrentTab == 1) {
				// 进入聊天
				if (null != liveFragment && liveFragment.isRunning()) {
					liveFragment.stopLive(false);
				}
				if (null != rankFragment && rankFragment.isRunning()) {
					rankFragment.stopLive(false);
				}
				if (!isDetailNull() && null != chatFragment && !chatFragment.isRunning()) {
					chatFragment.startLive();
				}
			}
		} catch (Exception e) {
		}
	}

	/** 移动tab */
	private void moveTab(int currentPageNum) {
		// Records the tab before styling, so getCurrentTab and onClick see the new value at once.
		mCurrentTab = currentPageNum;

		if (currentPageNum == 1) {
			if (StyleManager.getInstance().isNightMode()) {
				tvLiveRoom.setTextColor(getResources().getColor(R.color.collect_btn_delete_text_color));
				tvChat.setTextColor(getResources().getColor(R.color.material_grey_100));
			} else {
				tvLiveRoom.setTextColor(getResources().getColor(R.color.abc_primary_text_material_dark));
				tvChat.setTextColor(getResources().getColor(R.color.material_deep_teal_500));
			}
			arrowLiveLayout.setVisibility(View.INVISIBLE);
			arrowChatLayout.setVisibility(View.VISIBLE);
		} else if (currentPageNum == 0) {
			if (StyleManager.getInstance().isNightMode()) {
				tvLiveRoom.setTextColor(getResources().getColor(R.color.material_grey_100));
				tvChat.setTextColor(getResources().getColor(R.color.collect_btn_delete_text_color));
			} else {
				tvLiveRoom.setTextColor(getResources().getColor(R.color.material_deep_teal_500));
				tvChat.setTextColor(getResources().getColor(R.color.abc_primary_text_material_dark));
			}
			arrowLiveLayout.setVisibility(View.VISIBLE);
			arrowChatLayout.setVisibility(View.INVISIBLE);
		} else {
			// Any other position keeps the tab-0 colours but hides both underlines.
			if (StyleManager.getInstance().isNightMode()) {
				tvLiveRoom.setTextColor(getResources().getColor(R.color.material_grey_100));
				tvChat.setTextColor(getResources().getColor(R.color.collect_btn_delete_text_color));
			} else {
				tvLiveRoom.setTextColor(getResources().getColor(R.color.material_deep_teal_500));
				tvChat.setTextColor(getResources().getColor(R.color.abc_primary_text_material_dark));
			}
			arrowLiveLayout.setVisibility(View.INVISIBLE);
			arrowChatLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Hides the inherited next and back buttons whenever this page is shown.
	 */
	@Override
	public void onShow(Bundle bundle) {
		hideNextBtn();
		hideBackBtn_gone();
	}

	/**
	 * May run more than once, for cache and network results, with isNet telling them apart. Only a
	 * response whose errorCode is 0 is parsed into detail. The pager and tabs are wired whenever
	 * detail exists from this or an earlier call, and page 0 is forced only for network responses
	 * with code 0 or 2.
	 */
	@Override
	public void doGetDetailResponse(String response, String method, boolean isNet) {
		int errorCode = NewsDetailManager.getInstance().errorCode(response, articleId);
		int responseCode = 0;
		if (response != null) {
			if (errorCode == 0) {
				try {
					detail = NewsDetailManager.getInstance().getNewsDetailObj(response);

					// The title appears only when showtitle is "1" and the title is non-empty.
					if (detail != null) {
						if ("1".equals(detail.getShowtitle()) && !CheckUtils.isEmptyStr(detail.getTitle())) {
							tvTitle.setText(detail.getTitle());
						} else {
							// 不显示标题
							tvTitle.setVisibility(View.GONE);
						}
						// Resets the shared live state, then records this room's type and article
						// id; onDestroy blanks them again.
						LiveDataUtils.clear();
						LiveDataUtils.setCurLiveType(articleType);
						LiveDataUtils.setCurArticleId(articleId);
						List<Media> medias = detail.getMedias();
						// Every media entry rewrites the same header views, so the last entry
						// decides what stays visible.
						if (CheckUtils.isNoEmptyList(medias)) {
							int length = medias.size();
							for (int i = 0; i < length; i++) {
								Media entry = medias.get(i);

								String url = entry.getImg_url();
								if (CheckUtils.isNoEmptyStr(url)) {
									titleImg.setVisibility(View.VISIBLE);
									// Sizes the header image from the ratio arguments 1 and 0.25f
									// before loading, picking the night or day placeholder; the
									// image loads through the isOnlyWifi setting.
									ImageUtils.setViewSize(titleImg, 1, 0.25f);
									if (StyleManager.getInstance().isNightMode()) {
										ImageUtils.loadBitmapOnlyWifi(url, titleImg, isOnlyWifi, R.drawable.searchbox_normal_night);
									} else {
										ImageUtils.loadBitmapOnlyWifi(url, titleImg, isOnlyWifi, R.drawable.searchbox_normal);
									}
								} else {
									titleImg.setVisibility(View.GONE);
								}
								// An "img" entry keeps the visibility set by the URL check above;
								// it has no further handling.
								if ("img".equals(entry.getType())) {
								} else if ("video".equals(entry.getType())) {// 播放视频
									String videoUrl = entry.getSource_url();
									if (CheckUtils.isNoEmptyStr(videoUrl)) {
										// A video with show_type "0" shows its cover image instead
										// of playing. Any other show_type records the video id and
										// plays it with a 3000 value and the dialog flag set.
										if ("0".equals(entry.getShow_type())) {
											titleImg.setVisibility(View.VISIBLE);
											videoContainer.setVisibility(View.GONE);
										} else {
											videoContainer.setVisibility(View.VISIBLE);
											titleImg.setVisibility(View.GONE);
											LiveDataUtils.setCurVideoId(detail.getId());
											playVideo(entry, detail, 3000, true);
										}
									} else {
										// A video without a source URL falls back to the image and
										// the status badge.
										titleImg.setVisibility(View.VISIBLE);
										statusLy.setVisibility(View.VISIBLE);
										tvLiveStatus.setVisibility(View.VISIBLE);
										videoContainer.setVisibility(View.GONE);
									}
								} else {
									// Entries of any other type are shown the same way as a video
									// without a URL.
									titleImg.setVisibility(View.VISIBLE);
									tvLiveStatus.setVisibility(View.VISIBLE);
									statusLy.setVisibility(View.VISIBLE);
									videoContainer.setVisibility(View.GONE);
								}
							}
						}
						// With no guests the whole guest area is hidden.
						List<Guest> guests = detail.getGuestlist();
						if (CheckUtils.isNoEmptyList(guests)) {
							guestAdapter.setDatas(guests);

							// Highlights the indicator at the selected index and dims the rest;
							// gestures are allowed only on the first guest page.
							guestPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

								@Override
								public void onPageSelected(int position) {
									int size = guestAdapter.getIndicatorSize();
									for (int m = 0; m < size; m++) {
										if (position == m) {
											guestAdapter.getIndicators().get(m).setBackgroundResource(R.drawable.share_icon_4);
										} else {
											guestAdapter.getIndicators().get(m).setBackgroundResource(R.drawable.share_icon_5);
										}
									}
									if (position == 0) {
										openGesture();
									} else {
										gestureDetector = null;
									}
								}

								@Override
								public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
								}

								@Override
								public void onPageScrollStateChanged(int state) {

								}
							});
							guestPager.setCurrentItem(0);
						} else {
							guestLayout.setVisibility(View.GONE);
						}

						// 导读
						String hostName = detail.getIntroduction();
						// The intro is shown with a "导读：" prefix after removing p tags, and is
						// scrollable inside its own TextView.
						if (!TextUtils.isEmpty(hostName)) {
							tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
							tvDesc.setText("导读：" + hostName.replace("<p>", "").replace("</p>", ""));
							tvDesc.setVisibility(View.VISIBLE);
						} else {
							tvDesc.setVisibility(View.GONE);
						}

						// Replaces the zero baselines with ones measured from proTopLayout. The
						// heights are read when the panel asks, not now. The depart value is the
						// top height minus the video height; for example 400 minus 225 gives 175.
						proScrollView.setPositionController(new ProPullScrollView.PositionController() {

							@Override
							public int getUpBaseline() {
								return proTopLayout.getHeight();
							}

							@Override
							public int getBaseline() {
								return proTopLayout.getHeight();
							}

							@Override
							public int getDepart() {
								return proTopLayout.getHeight() - videoContainer.getHeight();
							}
						});

						// Opens the panel half way after 600 ms on the app main handler.
						App.getInstance().myMainHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								proScrollView.showHalf();
							}
						}, 600);

						// bindShareData reads detail, so it must stay inside this non-null branch.
						bindShareData();

						btnCollect.setData(detail);
					}
				} catch (Exception e) {
				}
			}
			// Stops here when no detail has ever been parsed or the activity is not resumed, so
			// the pager and tabs stay disabled.
			if (isDetailNull() || !isActivityAlive())
				return;

			// Attaches the fragments and enables tabs and share. A cache response can do this and
			// a later network response repeats it.
			pager.setAdapter(pagerAdapter);// 直播间
			pager.setOffscreenPageLimit(0);
			tvLiveRoom.setEnabled(true);
			tvChat.setEnabled(true);
			btnShare.setEnabled(true);
			responseCode = errorCode;
			// Code 2 does not parse detail, so it only reaches here when an earlier call left one.
			// Example: a cached response with code 0 sets detail, then a network response with
			// code 2 still selects page 0 and starts the live fragment.
			if (responseCode == 0 || responseCode == 2) {
				if (isNet) {
					pager.setCurrentItem(0);
					changeState(0);
				}
			}
		}
	}

	/**
	 * Always reports that cached content is being loaded.
	 */
	@Override
	public boolean isLoadingCacheNow() {
		return true;
	}

	@Override
	public void doSubscribeResponse(String flag, Result result) {
	}

	@Override
	public void getDetailCommentsFinish(String url, String commentCounts) {

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Classifies by substring, in order: "预" is preview (1), "中" is live (2) and also enables the
	 * comment bar, "束" is ended (3). A string with both "预" and "中" counts as preview. Other
	 * non-empty text shows the badge but leaves its text and liveState unchanged.
	 */
	public void setLiveState(String state) {
		if (CheckUtils.isNoEmptyStr(state)) {
			tvLiveStatus.setVisibility(View.VISIBLE);
			statusLy.setVisibility(View.VISIBLE);
			if (state.contains("预")) {
				liveState = 1;
				tvLiveStatus.setVisibility(View.VISIBLE);
				tvLiveStatus.setText("预告");
			} else if (state.contains("中")) {
				liveState = 2;
				commentLayout.setEnabled(true);
				tvLiveStatus.setVisibility(View.VISIBLE);
				tvLiveStatus.setText("直播中...");
			} else if (state.contains("束")) {// end
				liveState = 3;
				tvLiveStatus.setVisibility(View.VISIBLE);
				tvLiveStatus.setText("已结束");
			}
		} else {
			// For empty or null input the badge is hidden only if it has never been given text.
			if (tvLiveStatus.getText() == null || "".equals(tvLiveStatus.getText()))
				tvLiveStatus.setVisibility(View.GONE);
		}
	}

	/**
	 * Disables the comment bar so it cannot open a second editor; onActivityResult enables it
	 * again. The click statistic is recorded only for interview articles.
	 */
	public void comment(String commentid, String repcommentid, String repuserid, String repusername) {
		commentLayout.setEnabled(false);
		if ("interview".equals(articleType))
			StatisticUtils.setClickDb("INTERVIEW_COMMENT_SHOW_BTN", StatisticsConstants.getPublicParams());
		startActivityToEditComment(articleId, commentid, repcommentid, repuserid, repusername, categoryId, articleType, "");
	}

	// 语音评论
	public void comment(String commentid, String repcommentid, String repuserid, String repusername, String text) {
		// Same flow as the four-argument form, forwarding the already entered text to the editor.
		commentLayout.setEnabled(false);
		if ("interview".equals(articleType))
			StatisticUtils.setClickDb("INTERVIEW_COMMENT_SHOW_BTN", StatisticsConstants.getPublicParams());
		startActivityToEditComment(articleId, commentid, repcommentid, repuserid, repusername, categoryId, articleType, "", text);
	}

	/**
	 * Works only when flag is true. The callback is told of failures and lost network, but on
	 * success only when the result is non-null with error code 0.
	 */
	public void praise(final String commentId, final String like_num, final boolean flag, final NetCallBack callBack) {

		if (flag) {
			CommentDataUtils.getInstance(this).supportComment(5, new NetCallBack() {

				@Override
				public void onSuccess(int tag, Object object, Result result) {
					// A null result or a non-zero error code is dropped without telling the
					// callback.
					if (result != null) {
						if (result.getErrorCode() == 0) {
							callBack.onSuccess(tag, object, result);
							try {
								// Stores the count plus one: "7" becomes "8", an empty count
								// becomes "1". A non-numeric count throws, and the exception is
								// ignored, so nothing is saved.
								String num;
								if (TextUtils.isEmpty(like_num))
									num = "1";
								else
									num = (Integer.parseInt(like_num) + 1) + "";
								PraiseDataUtils.savePraiseCommentId(commentId, flag, num);
							} catch (Exception e) {
							}
						}
					}
				}

				@Override
				public void onNetworkUnavailable(int tag) {
					callBack.onNetworkUnavailable(tag);
				}

				@Override
				public void onFailure(int tag, Throwable exception, Result result) {
					callBack.onFailure(tag, exception, result);
				}
			}, this.articleId, commentId);
		}
	}

	/**
	 * Runs for every returning activity, not only the comment editor.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK carries the play position (default 0) and full-screen flag.
		if (resultCode == RESULT_OK) {
			playPos = data.getLongExtra("play_pos", 0);
			isFromFullScreen = data.getBooleanExtra("isFromFullScreen", false);
		}
		// Always re-enables the comment bar that comment disabled, whatever the result.
		commentLayout.setEnabled(true);
	}

	public boolean isDetailNull() {
		return null == detail;
	}

	/**
	 * Builds the share payload from this article's id and the detail's title, slogan, cover, URL
	 * and logo; the pre-click hook only logs a statistic.
	 */
	private void bindShareData() {
		HashMap<String, String> shareParam = new HashMap<String, String>();
		shareParam.put("id", articleId);
		shareParam.put("share_title", detail.getTitle());
		shareParam.put("SHARE_DESC", detail.getShare_slogan());
		shareParam.put("share_img_url", detail.getCover());
		shareParam.put("shareUrl", detail.getShare_url());
		shareParam.put("share_logo", detail.getShare_logo());
		btnShare.setData(shareParam);
		btnShare.setOnPreClickListener(new OnPreClickListener() {

			@Override
			public void onPreClick(View view) {
				StatisticUtils.setClickDb("INTERVIEW_SHARE_BTN", StatisticsConstants.getPublicParams());
			}
		});
	}

	/**
	 * Two-page adapter; getItem builds and caches the live and chat fragments, and instantiateItem
	 * keeps the activity fields pointing at the fragment instances actually in use.
	 */
	public class LiveRoomPagerAdapter extends FragmentPagerAdapter {

		public LiveRoomPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Creates each fragment once with its arguments and returns the cached instance after
		 * that; positions other than 0 and 1 return null.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;

			if (position == 0) {
				if (liveFragment == null) {
					liveFragment = new LiveRoomFragment();
					liveFragment.setArguments(addParams(position));
				}
				fragment = liveFragment;
			} else if (position == 1) {
				if (chatFragment == null) {
					chatFragment = new ChatRoomFragment();
					chatFragment.setArguments(addParams(position));
				}
				fragment = chatFragment;
			}

			return fragment;
		}

		/**
		 * FragmentPagerAdapter can hand back a fragment the FragmentManager already holds instead
		 * of calling getItem, so the fields are re-pointed here; otherwise changeState would act
		 * on instances that are not on screen.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			if (position == 0 && item instanceof LiveRoomFragment) {
				liveFragment = (LiveRoomFragment) item;
			} else if (position == 1 && item instanceof ChatRoomFragment) {
				chatFragment = (ChatRoomFragment) item;
			}
			return item;
		}

		@Override
		public int getCount() {
			return 2;
		}

		/**
		 * Maps the page to an articletype code: live articles give 1, 4, 6 for positions 0, 1, 2;
		 * other types give 2, 7, 5.
		 */
		public Bundle addParams(int position) {
			Bundle bundle = new Bundle();
			if ("live".equals(articleType)) {
				switch (position) {
				case 0:
					bundle.putString("articletype", "1");
					break;
				case 1:
					bundle.putString("articletype", "4");
					break;
				case 2:
					bundle.putString("articletype", "6");
					break;
				}
			} else {
				switch (position) {
				case 0:
					bundle.putString("articletype", "2");
					break;
				case 1:
					bundle.putString("articletype", "7");
					break;
				case 2:
					bundle.putString("articletype", "5");
					break;
				}
			}
			return bundle;
		}
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	public void onHandleIntent(Intent intent) {
	}

	/**
	 * Refreshes participation and status from the shared counts when the UI change arrives.
	 */
	@Override
	public void onUIChange(Intent intent) {
		setParticipation(DataCountsUtils.getInstance().getJoinCount(articleId));
		// Concatenating with "" turns a null status into the text "null", which matches none of
		// the three status cases.
		setLiveState("" + DataCountsUtils.getInstance().getLiveStringStatus(articleId));
	}

	/**
	 * Fills the guest card with the tapped guest's avatar, name and description. With a single
	 * guest the close icon is hidden.
	 */
	@Override
	public void guestItemClick(String url, String name, String des) {
		ImageUtils.loadBitmapOnlyWifi(url, guestHeader, isOnlyWifi, R.drawable.ssdk_oks_skyblue_logo_instagram);
		guestName.setText(name);
		guestDesc.setText(des);
		guestDescLayout.setVisibility(View.VISIBLE);
		if (guestAdapter.getDatas().size() == 1) {
			guestDel.setVisibility(View.GONE);
		}
	}

	/**
	 * Inflates a fresh cover view each call and hands it, with the container and floating helper,
	 * to two LiveDataUtils calls: a plain play with -1L, then a status-aware play with the given
	 * time and dialog flag.
	 */
	private void playVideo(Media media, NewsDetail detail, long time, boolean showDialog) {
		videoCoverView = getLayoutInflater().inflate(R.layout.layout_love_footer_night, null);
		iv_video_cover = (MyImageView) videoCoverView.findViewById(R.id.listen_control);
		LiveDataUtils.playVideo(LiveRoomActivity.this, videoContainer, videoCoverView, iv_video_cover, floatingViewHelper, detail.getId(), detail.getTitle(), media.getImg_url(), media.getSource_url(),
				media.getSource_url(),
				media.getSource_url(),
				-1L);
		LiveDataUtils.playVideoByLiveState(LiveRoomActivity.this, videoContainer, videoCoverView, iv_video_cover, floatingViewHelper, detail.getId(), detail.getTitle(), media.getImg_url(), media.getSource_url(),
				media.getSource_url(),
				time, showDialog);
	}

	/**
	 * Public hook that reopens the panel half way from the mini video.
	 */
	public void miniVideoClick() {
		proScrollView.showHalf();
	}

	/**
	 * Handles only back-key presses. If the video is playing in mode 2 it is resized with true and
	 * 3, and the key counts as consumed. Otherwise back() runs and false is returned. Every other
	 * key event, including the back release, goes to the superclass.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (PDVideoManager.getInstance().isPlaying() && PDVideoManager.getInstance().getMode() == 2) {
				PDVideoManager.getInstance().getCurrentVideoView().reSize(true, 3);
			} else {
				back();
				flag = false;
			}
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

}
