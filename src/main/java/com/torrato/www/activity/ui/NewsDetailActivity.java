/*
 * Shows one article inside a WebView and links it to the audio player, text-to-speech reading, a
 * sleep timer and comment entry. onCreate builds the WebView and starts doCacheLoaderTask. Each
 * detail response reaches doGetDetailResponse, which parses the JSON into detail, loads the
 * bundled HTML template and, in onPageFinished, injects the content through JSManager. Page script
 * calls back through ForJsMethods off the main thread, and those methods post codes to the handler
 * created in onShow, so the handler must exist before the page starts calling back. The sleep
 * timer lives in static fields mirrored in CountDownTimerManager, so it survives across instances
 * and is restored in onResume.
 */
package com.torrato.www.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.StringUtils;
import com.activity.pdframework.util.TimeUtils;
import com.activity.pdframework.util.ToastUtils;
import com.activity.video.PDVideo;
import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.tencent.smtt.sdk.WebView;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.DetailsDispatcher;
import com.torrato.www.activity.widget.ActionSheetDialog;
import com.torrato.www.activity.widget.ActionSheetDialog.OnSheetItemClickListener;
import com.torrato.www.activity.widget.ActionSheetDialog.SheetItemColor;
import com.torrato.www.activity.widget.AudioPlayerView3;
import com.torrato.www.activity.widget.AudioView;
import com.torrato.www.activity.widget.CollectView;
import com.torrato.www.activity.widget.MyImageView;
import com.torrato.www.activity.widget.NewsDetailWebView;
import com.torrato.www.activity.widget.ProgressWheel;
import com.torrato.www.activity.widget.ReadNewsDetailView;
import com.torrato.www.activity.widget.ShareButton;
import com.torrato.www.activity.widget.x5.SchemeWebViewClient;
import com.torrato.www.base.App;
import com.torrato.www.entry.DataCount;
import com.torrato.www.entry.DetailImage;
import com.torrato.www.entry.Result;
import com.torrato.www.entry.Subscription;
import com.torrato.www.entry.VoiceNewsBean;
import com.torrato.www.entry.Webview;
import com.torrato.www.http.HttpParseUtils;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.NetTask3;
import com.torrato.www.manager.AudioGroupResultManager;
import com.torrato.www.manager.CountDownTimerManager;
import com.torrato.www.manager.GuideHelper;
import com.torrato.www.manager.JSManager;
import com.torrato.www.manager.MediaDownLoadManager;
import com.torrato.www.manager.NewsDetailManager;
import com.torrato.www.manager.NewsPraiseManager;
import com.torrato.www.manager.SettingManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.SubscribeManager;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.manager.comment.CommentDataUtils;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.manager.datacounts.DataCountsUtils;
import com.torrato.www.utils.AudioManagerUtils;
import com.torrato.www.utils.AudioUtils;
import com.torrato.www.utils.EnityUtils;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;
import com.torrato.www.utils.TextToSpeakerUtils;
import com.torrato.www.utils.VoiceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class NewsDetailActivity extends DetailActivity implements View.OnClickListener, VoiceUtils.VoiceCallBack{

	/**
	 * Values of msg.what that the handler built in onShow switches on. Each code must stay
	 * distinct, because one handler serves every message posted from ForJsMethods and
	 * downLoadDetailUrl.
	 */
	public static final int ISNIGHT = 3;
	public static final int DO_SHARE = 4;
	public static final int DO_JS_SHARE = 5;
	public static final int DO_JS_COMMENT_SHARE = 6;
	public static final int DO_JS_PLAY_VIDE0 = 7;
	public static final int DO_JS_RENDERDETAIL = 8;
	public static final int DO_JS_RENDIMAGE = 9;
	public static final int HIDE_LOADING_VIEW = 2;
	public static final int FULL_SCREEN_MODE = 0;
	public static final int WINDOW_SCREEN_MODE = 1;
	public static final int DO_VOICE = 110;
	/**
	 * Name under which a ForJsMethods instance is exposed to page script. The HTML template must
	 * call the bridge methods through this exact name.
	 */
	private static final String jsObj = "jsObj";
	private RelativeLayout webView_layout;
	private RelativeLayout editLayout;
	private LinearLayout progressView;
	private TextView tvCommentNum;
	private CollectView collectView;
	private ShareButton btnShare;
	private ImageView commentView;
	private ImageView defaultImageBg;
	private ImageView btnBack;
	private ImageView btnMore;
	private AudioPlayerView3 audioPlayer;
	private NewsDetailWebView webView;
	/**
	 * Enter tag written back to DDAudioManager whenever playback starts here. It is chosen once in
	 * initAudioView from the tag that was current on entry.
	 */
	private String audioTag;
	/**
	 * Set only when the page was entered with tag "aduio3". It lets onComplete refill the player
	 * list from this article when nothing is queued.
	 */
	private boolean isNeedRefreshMusicWhenComplete = false;
	private Handler handler;

	private TextToSpeakerUtils tts;
	private ReadNewsDetailView readNewLayout;
	/*音乐模式相关*/
	private static int timerSelectPos = 0; //定时关闭列表选项
	private TextView tvFailure;
	private LinearLayout ll_audio_timer;
	private TextView tvTimer;
	private CheckBox cb_audio_mode;
	private TextView tv_audio_mode;
	private MyImageView listen_player_img;
	private View view_audio_bg;
	private ImageView iv_audio_next;
	private TextView downloadText;
	private ProgressWheel mAudioProgress;
	/**
	 * Static, so at most one sleep countdown runs for all detail pages. resetTimer cancels it
	 * before startTimer creates a new one.
	 */
	private static CountDownTimer timer;
	private GuideHelper guideHelper;
	/**
	 * Plain-text article body for text-to-speech. It is filled only when the detail allows
	 * reading, and voiceRead does nothing while it is empty.
	 */
	private String readContent;
	/**
	 * Set by fullScreenMode and windowMode. back() reads it to leave video full screen through
	 * script instead of closing the page.
	 */
	private boolean isFullScreen = false;
	/**
	 * Stops the comment request from repeating when onPageFinished fires more than once during one
	 * activity's life.
	 */
	private boolean alreadyGetComments = false;

	@Override
	public void onShow(Bundle savedInstanceState) {
		showGuide();
		initAudioView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case FULL_SCREEN_MODE:
					fullScreenMode();
					break;
				case WINDOW_SCREEN_MODE:
					windowMode();
					break;
				case HIDE_LOADING_VIEW:
					if(progressView != null) progressView.setVisibility(View.GONE);
					break;
				case ISNIGHT:
					if(webView != null){

					}
					break;
				// All three share paths stop any running text-to-speech and hide the reading
				// overlay first, so reading does not go on behind the share UI.
				case DO_SHARE:
					if(TextToSpeakerUtils.getInstance().isSpeak()) {
						TextToSpeakerUtils.getInstance().stopSay();
						if(readNewLayout != null){
							readNewLayout.stopAnim();
							readNewLayout.setVisibility(View.INVISIBLE);
						}
					}
					share();
					break;
				case DO_JS_SHARE:
					if(TextToSpeakerUtils.getInstance().isSpeak()) {
						TextToSpeakerUtils.getInstance().stopSay();
						if(readNewLayout != null){
							readNewLayout.stopAnim();
							readNewLayout.setVisibility(View.INVISIBLE);
						}
					}
					// arg1 carries the platform index that ForJsMethods.share chose from the
					// page's platform key.
					share(msg.arg1);
					break;
				case DO_JS_COMMENT_SHARE:
					if(TextToSpeakerUtils.getInstance().isSpeak()) {
						TextToSpeakerUtils.getInstance().stopSay();
						if(readNewLayout != null){
							readNewLayout.stopAnim();
							readNewLayout.setVisibility(View.INVISIBLE);
						}
					}
					// obj must be a HashMap of strings. Missing keys reach shareComment as null.
					HashMap<String, String> map = (HashMap<String, String>) msg.obj;
					shareComment(map.get("commentId"), map.get("text"), map.get("shareUrl"));
					break;
				case DO_JS_RENDERDETAIL:
					// Pushes the HTML produced in replaceImgStr back into the page on the main
					// thread, since WebView calls are not made from the bridge thread.
					JSManager.renderDetail(webView, (String) msg.obj);
					break;
				case DO_JS_RENDIMAGE:
					// Image results come as a Bundle holding imageId, filePath and loadStatus.
					// getInt returns 0 when loadStatus is absent.
					Bundle bundle = msg.getData();
					if(bundle != null){
						String imageId = bundle.getString("imageId");
						String filePath = bundle.getString("filePath");
						int loadStatus  = bundle.getInt("loadStatus");
						JSManager.rendImg(webView, imageId, filePath, loadStatus);
					}
					
					break;
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SystemManager.getInstance().addDetailActivity(this);

		hideTitleView();

		initWebView();

		createVoice(this, "voiceComment");

		guideHelper = new GuideHelper();
		guideHelper.show(mContext, "guide_voice_comment");
	}

	@Override
	public void onClickConfirm(String text) {

		startActivityToEditComment(articleId, "", "", "", "",
				categoryId, articleType,"",text);
	}

	@Override
	public void onCancelClick() {

	}

	/**
	 * Hides the bottom bar and lets the sensor rotate the screen for video. windowMode undoes
	 * both, and both keep isFullScreen in step for back().
	 */
	private void fullScreenMode(){
		hideBottomView();
		isFullScreen = true;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	private void windowMode(){
		showBottomView();
		isFullScreen = false;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
	}

	@Override
	protected View getCenterView() {

		View view;
		if (isNightMode) view = inflater.inflate(R.layout.notification_template_big_media_narrow, null);
		else view = inflater.inflate(R.layout.notification_template_big_media, null);
		readNewLayout = (ReadNewsDetailView) view.findViewById(R.id.status_bar_latest_event_content);
		readNewLayout.setStyle();
		webView_layout = (RelativeLayout) view.findViewById(R.id.good_num);
		progressView = (LinearLayout) view.findViewById(R.id.news_detail_normal_bottom_setting);
		defaultImageBg = (ImageView)view.findViewById(R.id.tv_speak);
		tvFailure = (TextView) view.findViewById(R.id.cancel_action);

		return view;
	}

	@Override
	protected View getBottomView() {

		View view;
		if (isNightMode) view = inflater.inflate(R.layout.onetiponebutton_layout, null);
		else view = inflater.inflate(R.layout.notification_template_part_time, null);

		editLayout = (RelativeLayout)view.findViewById(R.id.layout_picture_detail_back);
		tvCommentNum = (TextView)view.findViewById(R.id.paper_group_view2);
		btnShare = (ShareButton)view.findViewById(R.id.text_comment_collect);
		collectView = (CollectView)view.findViewById(R.id.feedback);
		btnBack = (ImageView)view.findViewById(R.id.paper_group_view0);
		btnMore = (ImageView)view.findViewById(R.id.paper_group_title);
		btnMore.setVisibility(View.VISIBLE);

		commentView = (ImageView)view.findViewById(R.id.back);
		commentView.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnMore.setOnClickListener(this);
		editLayout.setOnClickListener(this);
		tvCommentNum.setOnClickListener(this);

		return view;
	}

	/**
	 * The audio bar is shown only when articleType is "audio". When offline, any
	 * MediaDownLoadManager status for the link other than 2 disables the bar. That leaves status 2
	 * as the only case where offline playback stays usable.
	 */
	private void initAudioView(){

		audioPlayer = (AudioPlayerView3) findViewById(R.id.tv_delete_number_love);
		audioPlayer.setViewStyle();

		if ("audio".equals(articleType)){

			audioPlayer.setVisibility(View.VISIBLE);

			String audio_link = getIntent().getStringExtra("audio_link");
			if(!CommonUtils.isNetworkConnected(App.getInstance())){
				audioPlayer.disableContinue();
				audioPlayer.refreshMp3View();
				if(DDAudioManager.getInstance(App.getInstance()).isPlaying()){
					audioPlayer.setCheckedForUI(false);
				}
				if(MediaDownLoadManager.getInStance(10).getStatus(audio_link, "audio") != 2){
					disableAudioView();
				}
			}

			//detailActivity或   自动播放列表
			if("aduio3".equals(DDAudioManager.getInstance(App.getInstance()).getEnterTag())){
				isNeedRefreshMusicWhenComplete = true;
				audioTag = "aduio3";
			}else {
				if(!("download".equals(DDAudioManager.getInstance(App.getInstance()).getEnterTag()))){
					DDAudioManager.getInstance(App.getInstance()).setEnterTag("news");
					audioTag = "news";
				}else {
					audioTag = "download";
				}
			}

			audioPlayer.setOnPlayListener(new AudioView.OnPlayListener() {
				@Override
				public void onPlay(int position, Music currentMusic) {
					audioPlayer.refreshMp3View();

					audioPlayer.onBeforePlay(currentMusic);

					AudioManagerUtils.getInstance().toBeAudio("sound_audio_news");
					DDAudioManager.getInstance(App.getInstance()).setEnterTag(audioTag);

					goAnother();

					if(readNewLayout != null){
						readNewLayout.stopAnim();
						readNewLayout.setVisibility(View.INVISIBLE);
					}
				}
			});

			audioPlayer.setOnCompleteListener(new AudioView.OnCompleteListener() {

				@Override
				public void onComplete(int position, Music music) {
					//播放器播放完成回调 为下次播放列表填充赋值
					if(DDAudioManager.getInstance(App.getInstance()).getCurrentMusic() == null && isNeedRefreshMusicWhenComplete
							&& "".equals(AudioGroupResultManager.getInstance().getFirstMusicIdOfCurrentGroupMusicList())){
						ArrayList<Music> musicList = AudioUtils.getMusicList(detail);
						Music currentMusic = musicList.get(0);
						if(currentMusic != null){
							DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(musicList);
							DDAudioManager.getInstance(App.getInstance()).setEnterTag(audioTag);
						}
					}
					new Handler(getMainLooper()).postDelayed(new Runnable() {
						
						@Override
						public void run() {
							String time = TimeUtils.getUITime2(groupData.getMedias_times());
							audioPlayer.setMusicTime("00:00/" + time);
						}
					}, 400);

				}
			});

			seekView.setVisibility(View.GONE);
		}else {
			audioPlayer.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts this article's first track. Under tag "audio8_list" it plays by id, and only when the
	 * id is non-empty. Otherwise it replaces the whole list with this article's tracks, plays
	 * position 0 and turns off continuous play.
	 */
	private void setAudioView(){
		if(detail != null){
			ArrayList<Music> musicList = AudioUtils.getMusicList(detail);
			Music currentMusic = musicList.get(0);
			if(currentMusic != null){
			    MLog.i("setAudioView 0000");
				if("audio8_list".equals(DDAudioManager.getInstance(App.getInstance()).getCurrentTag())){
				    MLog.i("setAudioView 1111");
                    if( CheckUtils.isNoEmptyStr(currentMusic.getMusicId()) ){
                        MLog.i("setAudioView 22222");
                        DDAudioManager.getInstance(App.getInstance()).playById(currentMusic.getMusicId());
                    }
				}else {
                    MLog.i("setAudioView 33333 musicList="+musicList);
                    DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(musicList);
					DDAudioManager.getInstance(App.getInstance()).playByPosition(0);
					audioPlayer.disableContinue();
				}
			}
		}
	}

	/**
	 * Greys out the continuous-play checkbox, disables it and sets the mode label to single-track
	 * play.
	 */
	private void disableContinue() {
		cb_audio_mode.setBackgroundResource(R.drawable.my_question_comment_satisfaction_night);
		cb_audio_mode.setEnabled(false);
		tv_audio_mode.setText("单条播放");
	}

	/**
	 * Builds the sleep-timer sheet. The first item cancels the timer, and the others start 600000,
	 * 900000, 1200000 or 1800000 ms, which is 10, 15, 20 and 30 minutes. The setCancel and
	 * outside-touch options let a tap outside dismiss the sheet.
	 */
	private void showTimerDialog(Context context){

		String text_0 = context.getResources().getString(R.string.local_collect_succeed_notify_text);
		String text_1 = context.getResources().getString(R.string.local_setting);
		String text_2 = context.getResources().getString(R.string.local_uncollect_notify_text);
		String text_3 = context.getResources().getString(R.string.login_now);
		String text_4 = context.getResources().getString(R.string.login_people);

		final SheetItemColor color_0;
		final SheetItemColor color_1;
		final SheetItemColor color_2;
		final SheetItemColor color_3;
		final SheetItemColor color_4;

		if (StyleManager.getInstance().isNightMode()){
			color_0 = SheetItemColor.Night;
			color_1 = SheetItemColor.Night;
			color_2 = SheetItemColor.Night;
			color_3 = SheetItemColor.Night;
			color_4 = SheetItemColor.Night;
		}
		else {
			color_0 = SheetItemColor.BLACK;
			color_1 = SheetItemColor.BLACK;
			color_2 = SheetItemColor.BLACK;
			color_3 = SheetItemColor.BLACK;
			color_4 = SheetItemColor.BLACK;
		}

		ActionSheetDialog mTimerDialog = new ActionSheetDialog(context)
										.builder().setCancelable(false).setCancelClickable(false).setCanceledOnTouchOutside(true)
										.setTip(context.getResources().getString(R.string.login_qq), 14, StyleManager.getInstance().isNightMode() ?
												context.getResources().getColor(R.color.primary_dark_material_light) : context
												.getResources().getColor(R.color.home_gray)
										).addSheetItem(text_0, color_0,
				new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// Choosing the first item writes 0 to both the static field and the
						// manager before resetTimer. That makes resetTimer show the default label
						// rather than a blank one.
						timerSelectPos = 0;
						CountDownTimerManager.getInstance().setTimerSelectPos(0);
						resetTimer(true);
					}
				});
		// The option matching the current timerSelectPos is drawn red. For 0, or any value outside
		// 1 to 4, no option is highlighted. In every branch a click on the option already selected
		// does nothing, so re-tapping it does not restart the countdown.
		switch (timerSelectPos) {
		case 1:
			mTimerDialog.addSheetItem(text_1, SheetItemColor.Red, new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					if (timerSelectPos != 1) {
						timerSelectPos = 1;
						startTimer(600000);
						CountDownTimerManager.getInstance().setTimerSelectPos(1);
					}
				}
			}).addSheetItem(text_2, color_2, new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					if (timerSelectPos != 2) {
						timerSelectPos = 2;
						startTimer(900000);
						CountDownTimerManager.getInstance().setTimerSelectPos(2);
					}
				}
			}).addSheetItem(text_3, color_3, new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					if (timerSelectPos != 3) {
						timerSelectPos = 3;
						startTimer(1200000);
						CountDownTimerManager.getInstance().setTimerSelectPos(3);
					}
				}
			}).addSheetItem(text_4, color_4, new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					if (timerSelectPos != 4) {
						timerSelectPos = 4;
						startTimer(1800000);
						CountDownTimerManager.getInstance().setTimerSelectPos(4);
					}
				}
			});
			break;
		case 2:
			mTimerDialog.addSheetItem(text_1, color_1, new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					if (timerSelectPos != 1) {
						timerSelectPos = 1;
						startTimer(600000);
						CountDownTimerManager.getInstance().setTimerSelectPos(1);
					}
				}
			}).addSheetItem(text_2, SheetItemColor.Red, new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					if (timerSelectPos != 2) {
						timerSelectPos = 2;
						startTimer(900000);
						CountDownTimerManager.getInstance().setTimerSelectPos(2);
					}
				}
			}).addSheetItem(text_3, color_3, new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					if (timerSelectPos != 3) {
						timerSelectPos = 3;
						startTimer(1200000);
						CountDownTimerManager.getInstance().setTimerSelectPos(3);
					}
				}
			}).addSheetItem(text_4, color_4, new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					if (timerSelectPos != 4) {
						timerSelectPos = 4;
						startTimer(1800000);
						CountDownTimerManager.getInstance().setTimerSelectPos(4);
					}
				}
			});
			break;
		case 3:
			mTimerDialog.addSheetItem(text_1, color_1, new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					if (timerSelectPos != 1) {
						timerSelectPos = 1;
						startTimer(600000);
						CountDownTimerManager.getInstance().setTimerSelectPos(1);
					}
				}
			}).addSheetItem(text_2, color_2, new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					if (timerSelectPos != 2) {
						timerSelectPos = 2;
						startTimer(900000);
						CountDownTimerManager.getInstance().setTimerSelectPos(2);
					}
				}
			}).addSheetItem(text_3, SheetItemColor.Red, new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					if (timerSelectPos != 3) {
						timerSelectPos = 3;
						startTimer(1200000);
						CountDownTimerManager.getInstance().setTimerSelectPos(3);
					}
				}
			}).addSheetItem(text_4, color_4, new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					if (timerSelectPos != 4) {
						timerSelectPos = 4;
						startTimer(1800000);
						CountDownTimerManager.getInstance().setTimerSelectPos(4);
					}
				}
			});
			break;
		case 4:
			mTimerDialog.addSheetItem(text_1, color_1, new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					if (timerSelectPos != 1) {
						timerSelectPos = 1;
						startTimer(600000);
						CountDownTimerManager.getInstance().setTimerSelectPos(1);
					}
				}
			}).addSheetItem(text_2, color_2, new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					if (timerSelectPos != 2) {
						timerSelectPos = 2;
						startTimer(900000);
						CountDownTimerManager.getInstance().setTimerSelectPos(2);
					}
				}
			}).addSheetItem(text_3, color_3, new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					if (timerSelectPos != 3) {
						timerSelectPos = 3;
						startTimer(1200000);
						CountDownTimerManager.getInstance().setTimerSelectPos(3);
					}
				}
			}).addSheetItem(text_4, SheetItemColor.Red, new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					if (timerSelectPos != 4) {
						timerSelectPos = 4;
						startTimer(1800000);
						CountDownTimerManager.getInstance().setTimerSelectPos(4);
					}
				}
			});
			break;
		default:
			mTimerDialog.addSheetItem(text_1, color_1, new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					if (timerSelectPos != 1) {
						timerSelectPos = 1;
						startTimer(600000);
						CountDownTimerManager.getInstance().setTimerSelectPos(1);
					}
				}
			}).addSheetItem(text_2, color_2, new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					if (timerSelectPos != 2) {
						timerSelectPos = 2;
						startTimer(900000);
						CountDownTimerManager.getInstance().setTimerSelectPos(2);
					}
				}
			}).addSheetItem(text_3, color_3, new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					if (timerSelectPos != 3) {
						timerSelectPos = 3;
						startTimer(1200000);
						CountDownTimerManager.getInstance().setTimerSelectPos(3);
					}
				}
			}).addSheetItem(text_4, color_4, new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					if (timerSelectPos != 4) {
						timerSelectPos = 4;
						startTimer(1800000);
						CountDownTimerManager.getInstance().setTimerSelectPos(4);
					}
				}
			});
			break;
		}
		mTimerDialog.show();
	}

	/**
	 * Cancels any running countdown, then ticks once a second. The remaining milliseconds are
	 * copied into CountDownTimerManager on each tick, so onResume can restart with what is left.
	 */
	private void startTimer(final long time) {
		resetTimer(true);
		timer = new CountDownTimer(time, 1000) { // 每秒获取一次
			@Override
			public void onTick(final long millisUntilFinished) {
				// The progress angle is elapsed whole seconds times 360 divided by the total
				// seconds. For example, time 600000 gives 0.6 degrees per second, and at
				// millisUntilFinished 500000 the elapsed time is 100 s, so progress is 60. The
				// subtraction is divided as a long, so it always counts whole seconds.
				if (time != 0) {
					mAudioProgress.setVisibility(View.GONE);
					final float degreePerSec = 360f / ((float) (time / 1000));
					final float millsFinished = (float) ((time - millisUntilFinished) / 1000);
					final int progress = (int) (degreePerSec * millsFinished);
					mAudioProgress.setProgress(progress);
					tvTimer.setText(TimeUtils.toTime(millisUntilFinished));
					CountDownTimerManager.getInstance().setCountdownInterval(millisUntilFinished);
				}
			}

			@Override
			public void onFinish() {
				mAudioProgress.setVisibility(View.GONE);
				DDAudioManager.getInstance(App.getInstance()).pause();
				if (!DDAudioManager.getInstance(App.getInstance()).isPlaying())
					DDAudioManager.getInstance(App.getInstance()).pause();
				tvTimer.setText("定时关闭");
				timerSelectPos = 0;
				CountDownTimerManager.getInstance().setCountdownInterval(0);
				CountDownTimerManager.getInstance().setTimerSelectPos(0);
			}
		};
		timer.start();
	}

	/**
	 * Cancels the shared timer and resets the progress wheel. With isResetTvTime, the label shows
	 * the default text when the manager's position is 0 and goes blank otherwise. onStop passes
	 * false to keep the label as it is.
	 */
	private void resetTimer(boolean isResetTvTime) {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (mAudioProgress != null) {
			mAudioProgress.setProgress(0);
			mAudioProgress.setVisibility(View.GONE);
		}
		if (tvTimer != null && isResetTvTime) {
			if (CountDownTimerManager.getInstance().getTimerSelectPos() == 0)
				tvTimer.setText("定时关闭");
			else
				tvTimer.setText("");
		}
	}

	/**
	 * 不可使用音频控件，比如刚开始进入就强制无网状态
	 */
	private void disableAudioView(){
		// Pauses the shared player and resets the bar's mp3 view. This is used when the page opens
		// offline and the track is not available locally.
		DDAudioManager.getInstance(App.getInstance()).pause();
		if(audioPlayer != null){
			audioPlayer.initMp3View();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		doCacheLoaderTask();
	}

	@Override
	public void onHandleIntent(Intent intent) {

	}

	@Override
	protected void next() {
		//预留接口
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.paper_group_view0:
				back();
				if(TextToSpeakerUtils.getInstance().isSpeak()){
					TextToSpeakerUtils.getInstance().stopSay();
					if(readNewLayout != null){
						readNewLayout.stopAnim();
						readNewLayout.setVisibility(View.INVISIBLE);
					}
				}
				break;
			case R.id.paper_group_view2:
				if(detail != null && !TextUtils.isEmpty(detail.getComment_count()) && Integer.parseInt(detail.getComment_count()) > 0){
					if(TextToSpeakerUtils.getInstance().isSpeak()){
						TextToSpeakerUtils.getInstance().stopSay();
						if(readNewLayout != null){
							readNewLayout.stopAnim();
							readNewLayout.setVisibility(View.INVISIBLE);
						}
					}
					jumpToCommentsActivity();
					StatisticUtils.setClickDb("CONTENT_PUSH_COMMENT_BTN", StatisticsConstants.getPublicParams());
				}
				break;
			case R.id.layout_picture_detail_back:
				if(detail != null){
					// The edit area stays disabled until onActivityResult turns it back on. This
					// blocks a second editor from opening on a double tap.
					editLayout.setEnabled(false);
					startActivityToEditComment(articleId, "", "", "", "", categoryId, articleType, "");
				}
				break;
			case R.id.paper_group_title:
				if(detail != null){
					// Reads the font size again each time, so the more dialog reflects settings
					// changed since the last time it opened.
					mTextSize = SettingManager.getFontSize(getApplicationContext());
					moreDialog.setMoreInfo(webView, mTextSize);
					moreDialog.show();
				}
				break;
			case R.id.back:
				//说话做清理工作
				if(tts != null && !tts.voiceStatus.equals("voice_stop")){
					tts.stopSay();
					readNewLayout.stopAnim();
					readNewLayout.setVisibility(View.INVISIBLE);
				}

				startVoiceListen(this, "voiceComment");
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		editLayout.setEnabled(true);
	}

	/**
	 * Runs only once per activity, while webView is null. In night mode a marker is appended to
	 * the user agent so the page can style itself. Cached content is used before the network. The
	 * bridge object is attached before doCacheLoaderTask, so a response cannot arrive without the
	 * bridge in place.
	 */
	private void initWebView(){
		if(webView == null){
			webView = new NewsDetailWebView(mContext);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			StyleManager.getInstance().setBackgound(webView);
			webView_layout.addView(webView, lp1);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			String ua = webView.getSettings().getUserAgentString();
			if(StyleManager.getInstance().isNightMode()){
				webView.getSettings().setUserAgentString(ua + ";isNightMode:ycfbdaily");
			}
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webView.addJavascriptInterface(new ForJsMethods(), jsObj);
			//提前加载
			doCacheLoaderTask();
		}
	}

	/**
	 * Detaches the WebView from its parent before destroying it, and only when the parent is
	 * known. The webView field is left set.
	 */
	private void destroyWebView(){
		if(webView != null){
			if(webView_layout != null){
				webView_layout.removeView(webView);
				webView.removeAllViews();
				webView.destroy();
			}
			if(TextToSpeakerUtils.getInstance().isSpeak()){
				TextToSpeakerUtils.getInstance().stopSay();
				if(readNewLayout != null){
					readNewLayout.pauseAnim();
					readNewLayout.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/** 把 img 的 src 换成占位图，原地址移到 data-original */
	private String getFormatStr(String json){
		String key = "src=\\\\\"data:image\\\\/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAMAAAFfzAQtAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyFpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw\\\\/eHBhY2tldCBiZWdpbj0i77u\\\\/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDE0IDc5LjE1MTQ4MSwgMjAxMy8wMy8xMy0xMjowOToxNSAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIChXaW5kb3dzKSIgeG1wTU06SW5zdGFuY2VJRD0ieG1wLmlpZDoyMEM2ODYzNTk3RjkxMUU1QkI2QUM2RkNDMURFRjYwMyIgeG1wTU06RG9jdW1lbnRJRD0ieG1wLmRpZDoyMEM2ODYzNjk3RjkxMUU1QkI2QUM2RkNDMURFRjYwMyI+IDx4bXBNTTpEZXJpdmVkRnJvbSBzdFJlZjppbnN0YW5jZUlEPSJ4bXAuaWlkOjIwQzY4NjMzOTdGOTExRTVCQjZBQzZGQ0MxREVGNjAzIiBzdFJlZjpkb2N1bWVudElEPSJ4bXAuZGlkOjIwQzY4NjM0OTdGOTExRTVCQjZBQzZGQ0MxREVGNjAzIi8+IDwvcmRmOkRlc2NyaXB0aW9uPiA8L3JkZjpSREY+IDwveDp4bXBtZXRhPiA8P3hwYWNrZXQgZW5kPSJyIj8+YcXhKgAAAAZQTFRF\\\\/\\\\/\\\\/\\\\/AAAAVcLTfgAAAAF0Uk5TAEDm2GYAAAAKSURBVHjaY2AAAAACAAHlJ978AAAAAElFTkSuQmCC\\\\\"";
		// The pattern captures the attributes before src without crossing a tag boundary. It puts
		// them back, then the placeholder src, then data-original= followed by the original quoted
		// value. For example, <img class=\"a\" src=\"u\" becomes <img class=\"a\"
		// src=\"(placeholder)\" data-original=\"u\". replaceAll halves each doubled backslash in
		// key, which yields the escaped quotes and slashes a JSON string needs.
		String s = json.replaceAll("<img([^<>]*?)src=", "<img$1 " + key + " data-original=");
		MLog.i("getFromatStr str=" + s);
		return s;
	}


	@Override
	protected void back() {
		if(!CommonUtils.isLand(App.getInstance())) {
			//全屏
			if (isFullScreen && webView != null) {
				JSManager.exitFullSrceen(webView);
			} else {
				SystemManager.getInstance().removeDetailActivity();
				forward();
			}
		}

		if(webView.canGoBack()){
		}else{

		}
		if(TextToSpeakerUtils.getInstance().isSpeak()){
			TextToSpeakerUtils.getInstance().stopSay();
			if(readNewLayout != null){
				readNewLayout.pauseAnim();
				readNewLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
    public void doGetDetailResponse(final String json, final String addData, final boolean isNet) {
    	// Clears isRequesting first so goAnother can switch articles again. The error code from
    	// NewsDetailManager picks the branch: 0 renders, 2 means no article data, and -1 shows the
    	// failure view.
    	isRequesting = false;
        webView_layout.setVisibility(View.VISIBLE);
        tvFailure.setVisibility(View.GONE);
        int errorCode = NewsDetailManager.getInstance().errorCode(json, articleId);
        if (!TextUtils.isEmpty(json)) {
            if (errorCode == 0) {
            	if(webView == null) return;
            	try{
            		// If parsing throws, detail keeps whatever value it held before, so the null
            		// check below only catches a parse that returns null.
            		detail = NewsDetailManager.getInstance().getNewsDetailObj(json);
            	}catch (Exception e){
            		e.printStackTrace();
            	}
            	if(detail == null) return;

            	// tts is assigned only here, after a successful parse. voiceRead and the
            	// voice-comment click use it later.
            	tts = TextToSpeakerUtils.getInstance();

            	//详情帖文字转语音--默认是无法转语音
            	if(!TextUtils.isEmpty(detail.getRead_able()) && TextUtils.equals(detail.getRead_able(), "1")){
            		tts.create(this, new TextToSpeakerUtils.VoiceCallBack() {
						
						@Override
						public void speakEnd(VoiceNewsBean item, String action) {
							tts.stopSay();
							AudioManagerUtils.getInstance().preformFinish("voice_read_news");//内容播放完成
						}
						
						@Override
						public void onReadStop() {
							//调用停止方案
							if(readNewLayout != null){
								readNewLayout.stopAnim();
								readNewLayout.setVisibility(View.INVISIBLE);
							}
						}
						
						@Override
						public void onReadStart(VoiceNewsBean item) {
						}
						
						@Override
						public void onReadPause() {
							if(readNewLayout != null){
								readNewLayout.pauseAnim();
							}
						}
						
						@Override
						public void onReadNext(VoiceNewsBean item) {
						}
						
						@Override
						public void onReadResume() {
							if(readNewLayout != null){
								readNewLayout.startAnim();
							}
						}
						
						@Override
						public void onReadEnd() {
						}
					});

            		readContent = TextToSpeakerUtils.Html2Text(detail.getContent());
            	}

            	MLog.i("isDownLoad=" + detail.isDownLoad());
            	// Fills in a missing type from the type the activity was opened with, before
            	// collectView and btnShare read the detail.
            	if(CheckUtils.isEmptyStr(detail.getType())) detail.setType(articleType);
                if(collectView != null) collectView.setData(detail);
                if(btnShare != null) btnShare.setData(detail);

                final String comment = detail.getComment_count();
                showCommentNum(comment);
                
                // The client must be set before loadUrl so the template's onPageFinished injects
                // this response. Cached responses (isNet false) return before the comment request,
                // so comments are requested once, after network content arrives.
                webView.setWebViewClient(new SchemeWebViewClient() {

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						
			        	if(webView != null){
	    					String str = getFormatStr(json);
							JSManager.init(webView,str, addData, 0, isFromInstitutionDetail);
							if(!isNet) return;
							
			    			if(!alreadyGetComments) {
			    				alreadyGetComments = true;
								CommentDataUtils.getInstance(NewsDetailActivity.this).getCommentData(3,articleId,"", 5, true, false ,getCommentCallback);
							}
						}
					}
                	
                });

                // Always loads the same bundled template. The article itself reaches the page only
                // through JSManager.init in onPageFinished.
                webView.loadUrl("file:///android_asset/new_detail/index.html");
                
            } else if (errorCode == 2) { //暂无文章数据
                if (isNet) {
					// With no article data, comments are still requested when the response came
					// from the network. The id is taken from detail, or "" when detail is null.
					CommentDataUtils.getInstance(NewsDetailActivity.this).getCommentData(3,detail == null?"":detail.getId(),"", 5, true, false ,getCommentCallback);
				}
				progressView.setVisibility(View.GONE);
            } else if (errorCode == -1) {
            	detail = null;
            	tvFailure.setVisibility(View.VISIBLE);
            	webView_layout.setVisibility(View.GONE);
            	progressView.setVisibility(View.GONE);
			}
        } else if (isNet) {
			progressView.setVisibility(View.GONE);
		}
        
        // Starts audio only for network responses to audio articles. Exceptions are swallowed so
        // an audio failure leaves the page displayed.
        try{
	        if(isNet && "audio".equals(articleType)){
				setAudioView();
			}
        }catch(Exception e){}
    }

	@Override
	protected void onResume() {
		super.onResume();

		try{
			if(webView != null) {
				webView.getClass().getMethod("onResume").invoke(webView, (Object[])null);
				resetOrgStatus();
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		if(TextToSpeakerUtils.getInstance().isSpeak()) {
			if(readNewLayout != null){
				readNewLayout.startAnim();
				readNewLayout.setVisibility(View.VISIBLE);
			}
		}

		// Restores the sleep timer from the manager. A stored position of 0 just resets the view.
		// Otherwise a new countdown starts with the remaining milliseconds saved by the last tick.
		timerSelectPos = CountDownTimerManager.getInstance().getTimerSelectPos();
		if(CountDownTimerManager.getInstance().getTimerSelectPos() == 0) resetTimer(true);
		else startTimer(CountDownTimerManager.getInstance().getCountdownInterval());
	}

	/**
	 * Set by onKeyDown on HOME. onPause skips its screen-off handling while this is true.
	 */
	private boolean isBackHome = false;

	@Override
	protected void onPause() {
		try{
			if(webView != null) {
				webView.getClass().getMethod("onPause").invoke(webView, (Object[])null);
				JSManager.wakeupVideo(webView);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if(!pm.isScreenOn() && !isBackHome) {
			if(TextToSpeakerUtils.getInstance().isSpeak()) {
				if(readNewLayout != null){
					readNewLayout.pauseAnim();
					readNewLayout.setVisibility(View.INVISIBLE);
				}
			}
		}

		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();
		if(!CommonUtils.isRunningBackground(mContext) && !CommonUtils.isScreenPoweroff(mContext)) resetTimer(false);
	}
	@SuppressWarnings("deprecation") @Override
    protected void onDestroy() {
		if(TextToSpeakerUtils.getInstance().isSpeak()) {
			TextToSpeakerUtils.getInstance().stopSay();
			if(readNewLayout != null){
				readNewLayout.pauseAnim();
				readNewLayout.setVisibility(View.INVISIBLE);
			}
		}

		AudioManagerUtils.getInstance().clearAll();

		destroyWebView();

		ImageUtils.releaseImage(defaultImageBg);

		if(tts != null && "detail".equals(TextToSpeakerUtils.getInstance().getTtsWay())) {
			tts.destroyTts();
			TextToSpeakerUtils.getInstance().setTtsWay("");
		}
		super.onDestroy();
	}

	@Override
	//订阅回调监听
	public void doSubscribeResponse(final String flag, final Result result) {
	}

	@Override
    public boolean isLoadingCacheNow() {
        return false;
    }


	@Override
	public void getDetailCommentsFinish(String json, String addData) {
		if(!TextUtils.isEmpty(json)){
			JSManager.renderComment(webView, json, addData, isFromInstitutionDetail);
			//获取评论数并显示
			count = HttpParseUtils.parseCommentsCount(json, this);
			MLog.i("getDetailCommentFinish count=" + count);
			showCommentNum(count);
		}
	}

	/**
	 * Shows the larger of the locally tracked count and the given count. A null or non-numeric
	 * count counts as 0. For example, "3" with a local count of 5 shows 5, and both zero hides the
	 * view.
	 */
	private void showCommentNum(String count) {
		int dataCount = DataCountsUtils.getInstance().getCommentCount(articleId);
		int intCount = 0;
		try{
			intCount = Integer.valueOf(count);
		}catch (Exception e){

		}

		if(intCount == 0 && dataCount == 0){
			tvCommentNum.setVisibility(View.GONE);
		} else {
			tvCommentNum.setVisibility(View.VISIBLE);
			int maxCount = Math.max(dataCount, intCount);
			tvCommentNum.setText("" + maxCount);
			tvCommentNum.setOnClickListener(NewsDetailActivity.this);
		}
	}

	public void sendAdStatistics(String url){
    }
	
	/**
	 * Records an ad event stamped with the current time in milliseconds. An empty id records
	 * nothing.
	 */
	public void sendAdStatistics(String id,String operate){
		if(!CheckUtils.isEmptyStr(id)){
			StatisticUtils.setAdvertDb("AD", id, "", ""+System.currentTimeMillis(), operate, "5", StatisticsConstants.getPublicParams());
		}
    }

	/**
	 * Math.random is below 1, so the result runs from 0 to 99999999. For example, 0.12345678 gives
	 * "12345678".
	 */
	public String getRnd(){
		int ran = (int) (Math.random() * 1E08);
		return String.format("%d", ran);
	}
	
	/**
	 * Computes one random number and puts it in place of every "[rnd]". For example,
	 * "a?r=[rnd]&s=[rnd]" gets the same digits twice.
	 */
	public String setUrl(String url){
		return url.replace("[rnd]", getRnd());
	}

	/**
	 * Needs both the WebView and a detail with a non-empty orgid. It then tells the page whether
	 * SubscribeManager lists that org as subscribed.
	 */
	public void resetOrgStatus() {
		if(webView != null && detail != null){
			String orgid = detail.getOrgid();
			if(!CheckUtils.isEmptyStr(orgid)){
				boolean haveSubscribed = SubscribeManager.getInstance().query(detail.getOrgid());
				// 通过JS进行查询
				JSManager.orgStatus(webView,haveSubscribed);
			}
		}
	}

	/**
	 * Skipped while a request is pending. If the playing track belongs to another article, the id,
	 * type and category are switched to it before doCacheLoaderTask, so the loader fetches the new
	 * article.
	 */
	private void goAnother(){
		if(!isRequesting){
			Music currentMusic = DDAudioManager.getInstance(this).getCurrentMusic();
			if(currentMusic != null && !articleId.equals(currentMusic.getNewsId())){
				articleType = currentMusic.getNewsType();
				articleId = currentMusic.getNewsId();
				categoryId = currentMusic.getNewsTagId();
				int position = AudioUtils.getCurrentMusicPositionFromNewList(this, currentMusic);
				if(position >= 0){
					DDAudioManager.getInstance(this).playByPosition(position);
					doCacheLoaderTask();
				}
			}
		}
	}

	/**
	 * Sends a GET to url and ignores the response, only printing exceptions. Since it does network
	 * I/O, it must run off the main thread.
	 */
	public class PingUrlRunnable implements Runnable {
		private String url;
		public PingUrlRunnable(String url) {
			this.url = url;
		}
		
		@Override
		public void run() {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				NBSInstrumentation.execute(httpClient, httpGet);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The page calls these methods on a WebView thread, not the main thread. Anything touching
	 * views is therefore posted to handler or delayed onto the main looper.
	 */
	class ForJsMethods {
			
		@JavascriptInterface
		public void praiseArticle(String id,int praiseCount){
			MLog.i("Javascript-----------------praiseArticle ");
			
			//记录已赞过的文文
			NewsPraiseManager.getInstance().add(articleId);
			DataCountsUtils.getInstance().addCount(articleId, "", DataCount.TYPE_LIKE, 1);
			//打点
			StatisticUtils.setClickDb("CNT_PRAISE_BTN", StatisticsConstants.getPublicParams());

			new NetTask3(NewsDetailActivity.this, 31).execute(new Object[]{articleId, articleType});
		}

		@JavascriptInterface
		public void hideLoading(){
			MLog.i("Javascript-----------------hideLoading ");
			Message msg = handler.obtainMessage(HIDE_LOADING_VIEW);
			handler.sendMessage(msg);
		}
		
		@JavascriptInterface
		public void replaceImgStr(String str){
			MLog.i("Javascript-----------------replaceImgStr ");
			MLog.i("------------------replaceImg detail content=" + detail.getContent());
			MLog.list("replaceImg detail media=", detail.getMedias());
			MLog.i("----------------replaceImgStr isDownLoad=" + detail.isDownLoad());
			long s = System.currentTimeMillis();
			String result = StringUtils.replaceImg(str, true);
			long e = System.currentTimeMillis();
			MLog.i("Javascript-----------------replaceImg e-s=" + (e-s));
			Message msg = handler.obtainMessage(DO_JS_RENDERDETAIL);
			msg.obj = result;
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void viewShow(){
			MLog.i("Javascript-----------------viewShow ");
			Message msg = handler.obtainMessage(ISNIGHT);
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void debugPrint(String str){
			MLog.i("Javascript-----------------debugPrint ");
			MLog.s("JS_debug::::" + str);
		}


		@JavascriptInterface
		public String getCurrentTimeMillis(){
			MLog.i("Javascript-----------------getCurrentTimeMillis ");
			return System.currentTimeMillis() + "";
		}

		@JavascriptInterface
		public void subscribe(String org_id, String org_name, String org_logo, String org_wap_url, String org_likes){
			MLog.i("Javascript-----------------subscribe ");
			Subscription temp = new Subscription(org_id, org_name, org_logo, org_wap_url, org_likes);
			boolean isSubscribed = SubscribeManager.getInstance().query(org_id);
			if(isSubscribed){
				temp.setIs_del("1");
			}else{
				temp.setIs_del("0");
			}
			new NetTask3(this, 9).execute(temp);
			
			//打点
			StatisticUtils.setClickDb("CONTENT_SUBSCRIBE_BTN", StatisticsConstants.getPublicParams());
		}

		
		@JavascriptInterface
		public void share(String plat) {
			MLog.i("Javascript-----------------share");
			// "weibo" maps to arg1 2, "wxsession" to 0 and "wxtimeline" to 1. An obtained Message
			// starts with arg1 0, so an unknown key shares like "wxsession" but records no
			// statistic.
			Message msg = handler.obtainMessage(DO_JS_SHARE);
			if("weibo".equals(plat)) {
				msg.arg1 = 2;//新浪微博
				//打点
				StatisticUtils.setClickDb("CNT_WBSHARE_BTN", StatisticsConstants.getPublicParams());
				
			} else if("wxsession".equals(plat)) {
				msg.arg1 = 0;//微信好友
				//打点
				StatisticUtils.setClickDb("CNT_WXSHARE_BTN", StatisticsConstants.getPublicParams());
				
			} else if("wxtimeline".equals(plat)) {
				msg.arg1 = 1;//微信朋友圈
				//打点
				StatisticUtils.setClickDb("CNT_WXPYQSHARE_BTN", StatisticsConstants.getPublicParams());
			}
			checkJsCmd("share");
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void commentPre() {
			MLog.i("Javascript-----------------commentPre ");
			if("my_comment".equals(toActName)){
				//打点 我的评论提示菜单
				StatisticUtils.setClickDb("MY_COMMENT_COMMENT_MORE_BTN", StatisticsConstants.getPublicParams());
			} else {
				//打点 评论缩率图
				StatisticUtils.setClickDb("CONTENT_SHOW_COMMENT_MENU_BTN", StatisticsConstants.getPublicParams());
			}
		}

		@JavascriptInterface
		public void shareComment(String shareUrl, String text) {
			MLog.i("Javascript-----------------shareComment");
			Message msg = handler.obtainMessage(DO_JS_COMMENT_SHARE);
			HashMap<String, String> map = new HashMap<String, String>();

			map.put("shareUrl", shareUrl);
			map.put("text", text);

			msg.obj = map;
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void onRenderFinish(){
			MLog.i("Javascript ------------------------- onRenderFinish");
		}

		@JavascriptInterface
		public void fullScreenMode(){
			MLog.i("Javascript-----------------fullScreenMode ");
			Message msg = handler.obtainMessage(FULL_SCREEN_MODE);
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void windowScreenMode(){
			MLog.i("Javascript-----------------windowScreenMode ");
			Message msg = handler.obtainMessage(WINDOW_SCREEN_MODE);
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public boolean isNightMode(){
			return StyleManager.getInstance().isNightMode();
		}

		@JavascriptInterface
		public void showToast(String str){
			ToastUtils.show(App.getInstance(), str);
		}

		@JavascriptInterface
		public void relatedNews(String id, String tagid, String type, String view_type, String news_link, String title){
			MLog.i("Javascript-----------------relatedNews ");
			//打点
			StatisticUtils.setClickDb("CONTENT_RECOMMEND_NEWS_BTN", StatisticsConstants.getPublicParams());
			DetailsDispatcher.doJump(mContext, tagid, news_link, type,title, null);
			checkJsCmd("relatedNews");
		}

		@JavascriptInterface
		public void enterSubscribe(String id, String name, String url){
			MLog.i("Javascript-----------------enterSubscribe ");
			Intent intent = new Intent(NewsDetailActivity.this, InstitutionDetailActivity.class);
			intent.putExtra("institution_id", id);
			intent.putExtra("institution_name", name);
			intent.putExtra("institution_url", url);
			startActivity(intent);
			overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
		}

		@JavascriptInterface
		public void userSurvey(String id, String option){
			MLog.i("Javascript-----------------userSurvey ");
			if(!TextUtils.isEmpty(option)){
				new NetTask3(NewsDetailActivity.this, 8).execute(new Object[]{detail.getId(), option, id});
				NewsDetailManager.getInstance().saveSurveyChoice(detail.getId(), id, option);
			}
		}

		@JavascriptInterface
		public void comment(String info1, String info2){
			MLog.i("Javascript-----------------comment ");
			MLog.i("Javascript comment info1=" + info1);
			MLog.i("Javascript comment info2=" + info2);
			if(TextUtils.isEmpty(info2)){
				//回复主评论
				commentMain(info1);
			}else{
				//回复楼中楼评论
				repley(info1, info2);
			}
		}

		@JavascriptInterface
		public void praise(final String id, final String flag){

			MLog.i("Javascript-----------------praise ");

			CommentDataUtils.getInstance(NewsDetailActivity.this).supportComment(5, new NetCallBack() {
				@Override
				public void onSuccess(int tag, Object object, Result r) {
					if(r != null && r.getErrorCode() == 0){
						if(flag.equals("1")){
							//点赞成功
							String filePath = FileUtils.getFileUrl("praise_record", detail.getId());
							String praises = (String) FileUtils.unserializeObject(filePath);
							if(TextUtils.isEmpty(praises)){
								FileUtils.serializeObject(filePath, id);
							}else{
								praises = new StringBuffer(praises).append(",").append(id).toString();
								FileUtils.serializeObject(filePath, praises);
							}
						}
					}
				}

				@Override
				public void onNetworkUnavailable(int tag) {

				}

				@Override
				public void onFailure(int tag, Throwable t, Result r) {

				}

			}, articleId, id);

		}

		@JavascriptInterface
		public void sendClkData(String redirectType, String redirectUrl, String adUrl){
			MLog.i("Javascript-----------------sendClkData ");
			if(detail != null) {
				MLog.s("sendClkData::::detail");
				Webview ad = detail.getWeb_view();
				if(ad != null) {
					MLog.s("sendClkData::::ad");
					String category_id = ad.getTagid();
					String news_link = ad.getRedirect_type() + "|" + ad.getRedirect_url();
					String type = ad.getType();
					String id = ad.getId();
					String title = "";
					HashMap<String, String> extension = new HashMap<String, String>();
					extension.put("id", id);
					sendAdStatistics(id, "CLICK");
					DetailsDispatcher.doJump(NewsDetailActivity.this, category_id, news_link, type, title, extension);
				}
				checkJsCmd("sendClkData");
			}
		}

		@JavascriptInterface
		public void sendImpData(String imgUrl){
			MLog.i("Javascript-----------------sendImpData ");
			if(detail != null && detail.getWeb_view() != null)
			sendAdStatistics(detail.getWeb_view().getId(), "VIEW");
		}
		
		@JavascriptInterface
		public void checkBigPic(String position){
			MLog.i("Javascript-----------------checkBigPic ");
			List<DetailImage> imageAll = detail.getImgall();
			if (!EnityUtils.canViewImage(imageAll, Integer.valueOf(position))) return;
			if (BigImageActivity.isActiving) return;
			BigImageActivity.isActiving = true;
			ArrayList<DetailImage> imageCanView = EnityUtils.getBigDetailImage(imageAll);
			if (imageCanView == null || imageCanView.size() <= 0) return;
			int newPosition = EnityUtils.getBigDetailImagePosition(imageAll, Integer.valueOf(position));
			if (newPosition < 0) return;
			Intent intent = new Intent(getApplicationContext(), BigImageActivity.class);
			intent.putExtra("detailImage", imageCanView);
			intent.putExtra("start_position", newPosition +1);
			startActivity(intent);
		}

		@JavascriptInterface
		public void searchKeyword(String keyword){
			MLog.i("Javascript-----------------searchKeyword ");
			startActivity(new Intent(NewsDetailActivity.this,SearchActivity.class).putExtra("key_word", keyword).putExtra("listen", "0"));
			overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
			//打点
			StatisticUtils.setClickDb("CONTENT_KEYWORD_BTN", StatisticsConstants.getPublicParams());

		}

		@JavascriptInterface
		public void playVideo(String src){
			MLog.i("Javascript-----------------playVideo ");
			Intent intent = new Intent(NewsDetailActivity.this, MyPDVideoFullScreenActivity.class);
			PDVideo data = new PDVideo();
			data.setId(detail.getId());
			data.setUrl(src);
			data.setImg(detail.getCover());
			data.setTitle(detail.getTitle());
			intent.putExtra("data", data);
			startActivity(intent);
		}

		@JavascriptInterface
		public void voiceRead() {
			MLog.i("Javascript-----------------voiceRead ");

			if(tts.voiceStatus.equals("voice_read")){
				ToastUtils.show(NewsDetailActivity.this, "正在朗读中");
			}else{
				if(tts.voiceStatus.equals("voice_pause")){
					tts.setVoiceStatus("voice_stop");
				}

				StatisticUtils.setClickDb("READ_PALY_CLK", StatisticsConstants.getPublicParams());

				if(!TextUtils.isEmpty(readContent)){
					tts.setVoiceStatus("voice_read");
					tts.setCurrentFlag("speak_content");
					tts.sayWord(readContent);
					// The way "detail" marks that this page started the engine, so onDestroy knows
					// it may destroy it.
					TextToSpeakerUtils.getInstance().setTtsWay("detail");
					new Handler(getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							readNewLayout.setTitleTv(detail.getTitle());
							readNewLayout.startAnim();
							readNewLayout.setVisibility(View.VISIBLE);
							AudioManagerUtils.getInstance().toBeAudio("voice_read_news");
						}
					}, 10);
				}
			}
		}
		
		@JavascriptInterface
	    public void loadImg(String imageId, String imgUrl, String isMustLoad){
	    	MLog.s("DetialImg :loadImg"+" imageId="+imageId+"  imgUrl="+imgUrl+"  isMustLoad="+isMustLoad);	
	    	downLoadDetailUrl(webView, imageId, imgUrl, detail.getId(), isMustLoad);   	
	    }
	}
	

	/**
	 * A url not starting with "http" or "HTTP" is treated as a local path and answered at once
	 * with loadStatus 1. For remote images, isMustLoad "0" with the Wi-Fi-only setting on and no
	 * Wi-Fi limits the load to cache. Results are always posted to the handler, whatever thread
	 * the callback runs on.
	 */
	public void downLoadDetailUrl(final WebView webView, final String imageId, final String imgUrl, final String newsId, final String isMustLoad) {
		if(!imgUrl.startsWith("http") && !imgUrl.startsWith("HTTP")){ //本地文件localurl
			//直接返回imageId
			Message msg = handler.obtainMessage(DO_JS_RENDIMAGE);
			Bundle bundle = new Bundle();
			bundle.putString("imageId", imageId);
			bundle.putString("filePath", imgUrl);
			bundle.putInt("loadStatus", 1);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}else{
			boolean isOnlyCache = false;
			if("0".equals(isMustLoad)){
				if(SettingManager.getWifiDownloadImage(NewsDetailActivity.this)){
					if(!CommonUtils.isWifiConnected(NewsDetailActivity.this)){
						isOnlyCache = true;
					}
				}
			}
			ImageUtils.downLoadDetailUrl(imageId, imgUrl, newsId, isOnlyCache, new ImageUtils.ImageCallback2() {
				@Override
				public void imageLoaded(String imageId, String filePath, int loadStatus) {
					
					MLog.s("DetialImg::imageLoaded::"+"imageId="+imageId+"  filePath="+filePath+"  loadStatus="+loadStatus);
					try {
						Message msg = handler.obtainMessage(DO_JS_RENDIMAGE);
						Bundle bundle = new Bundle();
						bundle.putString("imageId", imageId);
						bundle.putString("filePath", filePath);
						bundle.putInt("loadStatus", loadStatus);
						msg.setData(bundle);
						handler.sendMessage(msg);
					} catch (Exception e) {
						MLog.printStackTrace(e);
					}
		        }
			});

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_HOME == keyCode) {
			isBackHome = true;
			onPause();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only "share", "relatedNews" and "sendClkData" stop speech. The overlay is hidden 10 ms later
	 * on the main looper because callers run on the bridge thread.
	 */
	public void checkJsCmd(String str) {
		if(TextUtils.isEmpty(str)) return;
		if(TextUtils.equals(str, "share") || TextUtils.equals(str, "relatedNews") || TextUtils.equals(str, "sendClkData")){
			if(TextToSpeakerUtils.getInstance().isSpeak()){
				TextToSpeakerUtils.getInstance().stopSay();
				new Handler(getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						if(readNewLayout != null){
							readNewLayout.stopAnim();
							readNewLayout.setVisibility(View.INVISIBLE);
						}
					}
				}, 10);
			}
		}
	}


	/**
	 * Expects info1 as "commentId|userId|name" with at least three parts, for example
	 * "101|7|name". Fewer parts throw on the array read. The main comment id is passed both as the
	 * comment and as the reply target.
	 */
	public void commentMain(String info1){
		String[] array_info = info1.split("\\|");
		String mainCommentId = array_info[0];
		String mainUserId = array_info[1];
		String mainUsername = array_info[2];

		MLog.i("commentMain mainCommentId="+mainCommentId);
		MLog.i("commentMain mainUserId="+mainUserId);
		MLog.i("commentMain mainUsername="+mainUsername);

		startActivityToEditComment(articleId, mainCommentId, mainCommentId, mainUserId, mainUsername, categoryId, articleType,"");

	}

	/**
	 * Expects info1 as "replyId|userId|name|floor" and info2 starting with "mainId|mainUserId".
	 * The statistic is recorded only from "my_comment", when the reply id is empty or equals the
	 * main id.
	 */
	public void repley(String info1, String info2){
		String[] array_info1 = info1.split("\\|");
		String[] array_info2 = info2.split("\\|");
		String repleyCommentId = array_info1[0];
		String replayUserId = array_info1[1];
		String replayUsername = array_info1[2];
		String floor = array_info1[3];

		String mainCommentId = array_info2[0];
		String mainUserId = array_info2[1];

		startActivityToEditComment(articleId, mainCommentId, repleyCommentId, replayUserId, replayUsername, categoryId, articleType, floor);

		if("my_comment".equals(toActName) && CheckUtils.isNoEmptyStr(mainCommentId)){
			if(CheckUtils.isEmptyStr(repleyCommentId) || repleyCommentId.equals(mainCommentId)){
				//打点 回复
				StatisticUtils.setClickDb("MY_COMMENT_COMMENT_REPLY_BTN", StatisticsConstants.getPublicParams());
			}
		}


	}

	@Override
	public void onSubmitCommentSuccess(final Result result, final String articleid, final String commentid, final String repcommentid,
									   final String content, final String replyuserid, final String replyuserName,
									   final String categoryid, final String articleType, final String floor) {
		super.onSubmitCommentSuccess(result, articleid, commentid, repcommentid, content, replyuserid, replyuserName, categoryid, articleType, floor);

		if("my_comment".equals(toActName) && CheckUtils.isNoEmptyStr(commentid)){
			if(CheckUtils.isEmptyStr(repcommentid) || repcommentid.equals(commentid)){
				//打点 回复成功
				StatisticUtils.setClickDb("MY_COMMENT_COMMENT_REPLY_SUCCESS", StatisticsConstants.getPublicParams());
			}
		}

		//界面渲染
		NewsDetailManager.getInstance().showCommentImmediately(NewsDetailActivity.this, webView, result, articleid, commentid, repcommentid, content, replyuserid, replyuserName, categoryid, articleType, floor);
	}

}
