/*
 * Shows one audio topic as a scrollable list with a mini player bar, a bottom bar for comments,
 * sharing and collecting, and a button that downloads the first ten items. onCreate reads the
 * intent extras, builds the views, attaches the listeners, then starts the cached-data load and
 * the web load; the public getters expose the URL, cache directory, key, adapter, list and footer
 * to that loading code. Playback state lives in the DDAudioManager singleton, and the audio view's
 * play, stop, resume and complete callbacks keep the buttons and the selected row in step with it.
 * Downloads follow the three-state downloadBtnStatus, and DownloadFinish chains one item after
 * another until downloadTotal is reached.
 */
package com.torrato.www.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.DeviceParameter;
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
import com.torrato.www.activity.widget.AudioSubjectListView;
import com.torrato.www.activity.widget.AudioView;
import com.torrato.www.activity.widget.CollectView;
import com.torrato.www.activity.widget.LocalDialog;
import com.torrato.www.activity.widget.MyImageView;
import com.torrato.www.activity.widget.ShareButton;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.entry.Result;
import com.torrato.www.http.HttpParseUtils;
import com.torrato.www.http.NetCallBack;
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
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;
import com.torrato.www.utils.VoiceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 听闻内页面
 */
public class ListenSubjectListActivity extends MActivity implements View.OnClickListener, OnSubmitCommentListener, VoiceUtils.VoiceCallBack {
    /**
     * Continuous-play flag shared by every instance for the life of the process; initViews pushes
     * it into DDAudioManager, initGoAheadBox shows it, and onContinue overwrites it, so a later
     * instance starts in the last chosen mode.
     */
    public static boolean isContinious = true;

    private ImageView btnBack;
    private ShareButton btnShare;
    private CollectView btnCollect;
    private TextView commentCountTv;
    private View footer_layout;
    private PDRecyclerView pdRecyclerView;
    private RecyclerView recyclerView;
    private ListenAudioListAdapter singleAdapter;
    private MyImageView listenSubjectPic;
    private GroupData headGroupData;


    // 数据接口
    private String url = "";
    private String pDir = "";
    private String key = "";
    /**
     * Starts empty, so the comment label stays blank until getCommentCallback parses a real count.
     */
    private String commentCount = "";
    private String title = "";
    private String newsTimestamp = "";
    private String newsLink = "";

    private Intent intent;
    private String toActName;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private LoadMoreAdapter loadMoreAdapter;
    private ListenSubjectFileController listenSubjectFileController;
    private ListenSubjectWebController listenSubjectWebController;
    private ListenSubjectMoreController listenSubjectMoreController;
    private String categoryId;
    private String articleId;
    private String articleType;
    private View bottomView;
    private ImageView commentView;

    //listenAudioList's viewItem
    private SeekBar seekBar;
    private CheckBox playOrstop;
    private CheckBox cb_go_ahead;
    private TextView tv_time;
    private TextView music_title;
    private ImageView btn_next;
    private ImageView btn_previous;
    private ImageView btn_download;
    private RelativeLayout listensubjectAudioList;
    private RelativeLayout editLayout;
    private BaseRecycleAdapter.OnItemClickListener onItemClickListener;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    private AudioView.OnPlayListener onPlayListener;
    private AudioView.OnStopListener onStopListener;
    private AudioView.OnResumeListener onResumeListener;
    private AudioView.OnCompleteListener onCompleteListener;
    private AudioView.OnContinueListener onContinueListener;
    private AudioSubjectListView mp3View;
    private TextView download_text;
    private TextView cb_go_aheadText;
    private boolean disableRefreshData;
    private GuideHelper guideHelper;
    /**
     * Number of items in the current download batch, at most ten; DownloadFinish stops chaining
     * once the next index would reach it, and UICancel sets it to zero.
     */
    private int downloadTotal;

    /**
     * Download button states, read by the download click listener: idle starts a batch, in
     * progress cancels it, finished only shows a toast.
     */
    private static final int UNDOWNLOAD = 0;
    private static final int DOWNLOADING = 1;
    private static final int DOWNLOADED = 2;

    private int downloadBtnStatus = UNDOWNLOAD;

    private boolean isHasMoreData = false;

    private String lastId = "";

    /**
     * Reads the last id from the adapter, not from the lastId field.
     */
    public String getLastId() {
        return singleAdapter.getLastId();
    }

    public boolean isHasMoreData() {
        return isHasMoreData;
    }

    public void setIsHasMoreData(boolean isHasMoreData) {
        this.isHasMoreData = isHasMoreData;
    }


    /**
     * 评论相关的回调
     */
    private NetCallBack getCommentCallback = new NetCallBack() {
        @Override
        public void onSuccess(int tag, Object object, Result r) {
            if (object != null) {
                // Assumes a String payload; any other type would throw ClassCastException here.
                String json = (String) object;
                commentCount = HttpParseUtils.parseCommentsCount(json, ListenSubjectListActivity.this);
                showCommentNum(commentCount);
            }
        }

        @Override
        public void onFailure(int tag, Throwable t, Result r) {

        }

        @Override
        public void onNetworkUnavailable(int tag) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listen_audio_list_item_night);
        initDataFromIntent();
        initViews();
        initListener();
        if (CheckUtils.isEmptyStr(categoryId)) {
            categoryId = "";
        }
        configController();
        if (CheckUtils.isNoEmptyStr(pDir) && listenSubjectFileController != null) {
            listenSubjectFileController.getData();
        }
        refreshData();
        createVoice(this, "voiceComment");

        guideHelper = new GuideHelper();
        guideHelper.show(mContext, "guide_voice_comment");

    }


    private void initDataFromIntent() {
        intent = getIntent();
        categoryId = intent.getStringExtra("categoryid");
        articleId = intent.getStringExtra("articleid");
        articleType = intent.getStringExtra("articletype");
        // Extras are appended as they are, with no URL encoding; a missing extra becomes the text
        // "null" through Java string concatenation.
        url = "http://api.audio-news.example/content/getlistentopiclist?categoryid=" + categoryId + "&articleid=" + articleId;
        pDir = "61_test"+articleId;

        // tagid
        key = "tagId" + articleId;
        newsLink = intent.getStringExtra("newsLink");


        toActName = getIntent().getExtras().getString("intent_name");

    }

    private void initViews() {
        listensubjectAudioList = (RelativeLayout) findViewById(R.id.btn_back);
        mp3View = (AudioSubjectListView) findViewById(R.id.feedback_state);
        seekBar = (SeekBar) findViewById(R.id.font_size);
        playOrstop = (CheckBox) findViewById(R.id.seek_bar);
        cb_go_ahead = (CheckBox) findViewById(R.id.btn_previous);
        cb_go_aheadText = (TextView) findViewById(R.id.player_btn_previous);
        tv_time = (TextView) findViewById(R.id.tv_login2);
        btn_next = (ImageView) findViewById(R.id.commentViewRl);
        btn_previous = (ImageView) findViewById(R.id.layout_mp3_bar);
        btn_download = (ImageView) findViewById(R.id.listen_player_title);
        listenSubjectPic = (MyImageView) findViewById(R.id.progress);
        mp3View.findViewById(R.id.toolbar).setVisibility(View.GONE);
        download_text = (TextView) mp3View.findViewById(R.id.player_btn_next);
        music_title = (TextView) mp3View.findViewById(R.id.toolbar);
        // Passes 1f and 0.5625f, that is 9/16, as the size factors for the topic picture.
        ImageUtils.setViewSize(listenSubjectPic,1f, 0.5625f);

        pdRecyclerView = (PDRecyclerView) findViewById(R.id.listensubject_audio_list);
        recyclerView = pdRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        singleAdapter = new ListenAudioListAdapter(this, recyclerView);
        // Adapters are nested in three layers: the item adapter, then the header/footer wrapper,
        // then the load-more adapter. The RecyclerView gets the outermost one, while footer
        // changes go through the wrapper.
        headerAndFooterWrapper = new HeaderAndFooterWrapper(singleAdapter);
        loadMoreAdapter = new LoadMoreAdapter(headerAndFooterWrapper);
        recyclerView.setAdapter(loadMoreAdapter);
        // Pulling past the end of the list calls onLoadMore, which asks the "more" controller for
        // the next page.
        pdRecyclerView.setMode(Mode.PULL_FROM_END);
        pdRecyclerView.setOnLoadMoreListener(loadMoreAdapter, new PDRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                listenSubjectMoreController.getData();
            }
        });
        footer_layout = LayoutInflater.from(this).inflate(R.layout.footer_news_list, null);
        StyleManager.getInstance().setItemBackground(footer_layout);
        StyleManager.getInstance().setListFooterTextColor((TextView) footer_layout.findViewById(R.id.fontsize4));
        mp3View.findViewById(R.id.collapsing_toolbar).setVisibility(View.GONE);
        music_title.findViewById(R.id.toolbar).setVisibility(View.INVISIBLE);
        // Makes the player's continuous mode match the static flag before the mode label is drawn
        // in initGoAheadBox.
        DDAudioManager.getInstance(this).SetGoAhead(isContinious);

        mp3View.refreshMp3View();

        // A checked box means paused, as onCheckedChanged shows. The listener is attached later,
        // in initListener, so setting it here does not pause or restart playback.
        if(DDAudioManager.getInstance(App.getInstance()).isPlaying()){
            playOrstop.setChecked(false);
        }else {
            playOrstop.setChecked(true);
        }

        // The time label is fully opaque white while playing and half-transparent (alpha 128 of
        // 255) otherwise; refreshMp3View repeats this rule.
        if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
            tv_time.setTextColor(Color.argb(255, 255, 255, 255));
        } else {
            tv_time.setTextColor(Color.argb(128, 255, 255, 255));
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Night mode picks both the background color and which bottom-bar layout is inflated;
        // either one is then pinned to the bottom of the container.
        if(StyleManager.getInstance().isNightMode()) {
            listensubjectAudioList.setBackgroundColor(getResources().getColor(R.color.night_input_text_color));
            bottomView = LayoutInflater.from(this).inflate(R.layout.onetiponebutton_layout, null);
        }else{
            listensubjectAudioList.setBackgroundColor(getResources().getColor(R.color.history_select_text_color_night));
            bottomView = LayoutInflater.from(this).inflate(R.layout.notification_template_part_time, null);
        }

        listensubjectAudioList.addView(bottomView, params);

        editLayout = (RelativeLayout) bottomView.findViewById(R.id.layout_picture_detail_back);

        commentCountTv = (TextView) bottomView.findViewById(R.id.paper_group_view2);
        btnShare = (ShareButton) bottomView.findViewById(R.id.text_comment_collect);
        btnCollect = (CollectView) bottomView.findViewById(R.id.feedback);
        btnBack = (ImageView) bottomView.findViewById(R.id.paper_group_view0);
        commentView = (ImageView) bottomView.findViewById(R.id.back);
        commentView.setOnClickListener(this);
        commentCountTv.setText(commentCount);
        initDownloadTextView();
        initGoAheadBox();

    }

    /**
     * Enables each of the next and previous buttons only when the audio manager reports a track in
     * that direction, and dims a disabled button to alpha 128. The play, stop, resume and complete
     * listeners all call it, so the buttons follow every change in playback.
     */
    private void refreshMp3View() {
        // 检查上一首、下一首按钮

        if (btn_next != null) {
            Music music = DDAudioManager.getInstance(App.getInstance()).getNextMusic();
            if (null == music) {
                btn_next.setEnabled(false);
                btn_next.setClickable(false);
                btn_next.getBackground().setAlpha(128);

            } else {
                btn_next.setEnabled(true);
                btn_next.setClickable(true);
                btn_next.getBackground().setAlpha(255);
            }
        }

        if (btn_previous != null) {
            Music music = DDAudioManager.getInstance(App.getInstance()).getPreviousMusic();
            if (null == music) {
                btn_previous.setEnabled(false);
                btn_previous.setClickable(false);
                btn_previous.getBackground().setAlpha(128);
            } else {
                btn_previous.setEnabled(true);
                btn_previous.setClickable(true);
                btn_previous.getBackground().setAlpha(255);
            }
        }

        if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
            tv_time.setTextColor(Color.argb(255, 255, 255, 255));
        } else {
            tv_time.setTextColor(Color.argb(128, 255, 255, 255));
        }
        // The title is hidden again on every refresh, whatever else the audio view may have shown.
        music_title.setVisibility(View.INVISIBLE);

    }

    private void initListener() {
        onItemClickListener = new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is reduced by one before it is used, and the same reduced index is
                // used for both the highlighted row and the track to play, so the two stay
                // matched.
                singleAdapter.setSelectedPosition(position - 1);
                DDAudioManager.getInstance(App.getInstance()).playByPosition(position - 1);
            }
        };

        onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking restarts the track at the manager's current position, not a track
                // taken from the list.
                if (isChecked) {
                    DDAudioManager.getInstance(App.getInstance()).pause();
                } else {
                    DDAudioManager.getInstance(App.getInstance()).playByPosition(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicPosition());
                }
            }
        };

        onPlayListener = new AudioView.OnPlayListener() {
            @Override
            public void onPlay(int position, Music currentMusic) {
                refreshMp3View();
                // Uses the player's own index with no offset, unlike the item click handler, so
                // the highlight follows tracks that change automatically.
                singleAdapter.setSelectedPosition(position);
            }
        };

        onStopListener = new AudioView.OnStopListener() {
            @Override
            public void onStop(int position, Music currentMusic) {
                refreshMp3View();
            }
        };

        onResumeListener = new AudioView.OnResumeListener() {
            @Override
            public void onResume(int position, Music currentMusic) {
                refreshMp3View();
                singleAdapter.setSelectedPosition(position);
            }
        };

        onCompleteListener = new AudioView.OnCompleteListener() {
            @Override
            public void onComplete(int position, Music currentMusic) {
                refreshMp3View();
                // Handler() binds to the current thread's Looper; 400 ms after completion the time
                // label is reset to zero and hidden.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_time.setText("00:00 / 00:00");
                        tv_time.setVisibility(View.INVISIBLE);
                    }
                }, 400);

            }
        };

        onContinueListener = new AudioView.OnContinueListener() {
            @Override
            public void onContinue(boolean isGoahead) {
                // Stores the new mode in the static flag so later instances open in the same mode,
                // then updates the audio view's label.
                isContinious = isGoahead;
                mp3View.refreshContinueText(isGoahead);
            }
        };


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                    // The action depends only on downloadBtnStatus, so the same button starts and
                    // cancels a batch.
                    switch (downloadBtnStatus) {
                        case UNDOWNLOAD:
                            ListenSubjectListActivity.this.download();
                            break;
                        case DOWNLOADING:
                            ListenSubjectListActivity.this.downloadCancell();
                            break;
                        case DOWNLOADED:
                            ToastUtils.show(App.getInstance(),"当前10条已下载");
                            break;
                    }
            }
        };

        // Clicks on the bottom bar's background do nothing; only its child views are routed to
        // onClick.
        bottomView.setOnClickListener(null);
        editLayout.setOnClickListener(this);
        commentCountTv.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        singleAdapter.setOnItemClickListener(onItemClickListener);
        playOrstop.setOnCheckedChangeListener(onCheckedChangeListener);
        mp3View.setOnPlayListener(onPlayListener);
        mp3View.setOnResumeListener(onResumeListener);
        mp3View.setOnStopListener(onStopListener);
        mp3View.setOnCompleteListener(onCompleteListener);
        mp3View.setOnContinueListener(onContinueListener);
        // Only the download button uses the state-switching listener; the other controls share
        // this activity's onClick.
        btn_download.setOnClickListener(onClickListener);


    }


    private void configController() {
    }


    /**
     * Loads the list from the web controller; onCreate calls it after the cached load has been
     * started.
     */
    private void refreshData() {
        listenSubjectWebController.getData();
    }


    public String getUrl() {
        return url;
    }

    public View getFooter_layout() {
        return footer_layout;
    }

    public void setFooter_layout(View footer_layout) {
        this.footer_layout = footer_layout;
    }

    public PDRecyclerView getListView() {
        return pdRecyclerView;
    }

    public ListenAudioListAdapter getAdapter() {
        return singleAdapter;
    }

    public String getpDir() {
        return pDir;
    }

    public String getKey() {
        return key;
    }

    public MyImageView getImageView() {
        return listenSubjectPic;
    }


    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Reloads cached data without starting playback on each restart, unless onStop found the
     * screen off. The flag is then cleared, so only the restart right after a screen-off stop
     * skips the reload.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if(listenSubjectFileController != null && disableRefreshData == false){
            listenSubjectFileController.getDataWithNoPlay();
        }
        disableRefreshData = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks for the comment data on every start, so the count is fresh when returning from the
        // comments or edit screens.
        CommentDataUtils.getInstance(this).getCommentData(3, articleId, "", 20, true, false, getCommentCallback);

    }

    @Override
    public void onStop() {
        super.onStop();

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Records whether the stop came from the screen turning off; onRestart reads this.
        disableRefreshData = !pm.isScreenOn();

    }


    @Override
    public void onDestroy() {
        // Clears the play list only when nothing is playing, so audio that is still playing keeps
        // its list after the activity closes.
        if (!DDAudioManager.getInstance(this).isPlaying()) {
            DDAudioManager.getInstance(this).cleanList();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.back:
                startVoiceListen(this,"voiceComment");
                break;
            case R.id.layout_picture_detail_back: {

                if (articleId != null && categoryId != null) {
                    // Disables the edit bar until onActivityResult re-enables it, so repeated taps
                    // can't open the edit screen twice.
                    editLayout.setEnabled(false);
                    startActivityToEditComment(articleId, "", "", "", "", categoryId, articleType, "");
                    StatisticUtils.setClickDb("AUDIO_SUBJECT_COMMENT_BTN", StatisticsConstants.getPublicParams());
                }
                break;
            }
            case R.id.text_comment_collect:
                StatisticUtils.setClickDb("CNT_SHARE_BTN", StatisticsConstants.getPublicParams());
                break;
            // The back control goes through forward(), the same as the system back path in back().
            case R.id.paper_group_view0:
                forward();
                break;
            case R.id.paper_group_view2:
                jumpToCommentsActivity();
                StatisticUtils.setClickDb("AUDIO_SUBJECT_ENTER_COMMENT_BTN", StatisticsConstants.getPublicParams());
                break;
            default:
                break;
        }
    }

    /**
     * System back uses forward(), so it may open the home screen before the activity closes.
     */
    @Override
    protected void back() {
        forward();
    }

    /**
     * "home" always opens the home tab first. "push" opens it only when SystemManager says the app
     * is not running, so leaving a notification-opened page lands on the home screen. Any other
     * value, or none, just goes back.
     */
    protected void forward() {
        if(!TextUtils.isEmpty(toActName)) {
            if (toActName.equals("home")) {
                Intent intent = new Intent(this, HomeTabActivity.class);
                startActivity(intent);
            } else if (toActName.equals("push")) {
                if(!SystemManager.getInstance().isAppRunning()){
                    Intent intent = new Intent(this, HomeTabActivity.class);
                    startActivity(intent);
                }
            }
        }
        super.back();
    }

    protected void jumpToCommentsActivity() {
        Intent intent = new Intent(getApplicationContext(),
                CommentsActivity.class);
        intent.putExtra("news_id", articleId);
        intent.putExtra("news_title", title);
        intent.putExtra("news_time", newsTimestamp);
        intent.putExtra("tagid", categoryId);
        intent.putExtra("news_type", articleType);

        // An empty count is sent as "0" so the comments screen always gets a number string.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        editLayout.setEnabled(true);
    }

    @Override
    protected View getCenterView() {
        return null;
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected void next() {
    }

    public String getNewsLink() {
        return newsLink;
    }

    public ShareButton getShareButton() {
        return btnShare;
    }

    public CollectView getCollectView() {
        return btnCollect;
    }

    /**
     * Shows the larger of the parsed server count and the locally kept count, or a blank label
     * when both are zero. Null or non-numeric input falls back to 0 through the swallowed
     * exception. Example: server "5" and local 7 show "7"; server "abc" and local 0 show nothing.
     */
    private void showCommentNum(String count) {
        int dataCount = DataCountsUtils.getInstance().getCommentCount(articleId);
        int intCount = 0;
        try {
            intCount = Integer.valueOf(count);
        } catch (Exception e) {

        }
        if (intCount == 0 && dataCount == 0) {
            commentCountTv.setText("");
        } else {
            int maxCount = Math.max(dataCount, intCount);
            commentCountTv.setText(maxCount + "");
        }
    }

    /**
     * Supplies the title and timestamp that jumpToCommentsActivity sends; a null group leaves the
     * earlier values in place.
     */
    public void setHeadGroupData(GroupData groupData) {
        headGroupData = groupData;
        if (headGroupData != null) {
            title = headGroupData.getShort_title();
            newsTimestamp = headGroupData.getNews_timestamp();
        }
    }

    /**
     * With no network, only a toast is shown. On a mobile network a continue/cancel dialog asks
     * first; on any other connection the batch starts at once. Both start paths set the "cancel
     * download" label and the DOWNLOADING state before calling downloadList.
     */
    public void download() {
        if (!CommonUtils.isNetworkConnected(App.getInstance())) {
            ToastUtils.show(App.getInstance(), "无网络连接");
        } else {
            final LocalDialog dialog = new LocalDialog(this, R.style.dm_alert_dialog);
            Button left = dialog.getLeft_btn();
            Button right = dialog.getRight_btn();

            dialog.getTitle().setText("当前非WIFI网络,下载可能消耗较多流量，是否继续");
            left.setText("继续");
            right.setText("取消");

            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    download_text.setText("取消下载");
                    downloadBtnStatus = DOWNLOADING;
                    downloadList();
                    dialog.dismiss();
                }
            });

            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    dialog.dismiss();
                }
            });

            if (CommonUtils.isMobileNetworkConnected(App.getInstance())) {
                // Stops a second click from showing the same dialog again while it is open.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            } else {
                download_text.setText("取消下载");
                downloadBtnStatus = DOWNLOADING;
                downloadList();
            }
        }
    }

    /**
     * Starts only the first item; every later item is started from DownloadFinish. The batch size
     * is capped at ten: a 25-item list gives downloadTotal 10, a 4-item list gives 4. An empty
     * list starts nothing and leaves the state at DOWNLOADING.
     */
    private void downloadList() {
        int position = 0;
        List<GroupData> listGroupData = singleAdapter.getListData();

        if (!CheckUtils.isEmptyList(listGroupData)) {
            downloadTotal = listGroupData.size() > 10 ? 10 : listGroupData.size();
            if (position < listGroupData.size()) {
                NewsGroup newsGroup = createNewsGroup(listGroupData.get(position));
                if (newsGroup != null) {
                    MediaDownLoadManager.getInStance(10).downLoadAudioList(newsGroup, new DownloadFinish(listGroupData, position), 2);
                }
            }
        }
    }

    /**
     * Wraps a single item in a one-element NewsGroup, because the download manager takes a group.
     */
    public NewsGroup createNewsGroup(GroupData groupData) {
        List<GroupData> tempListData = new ArrayList<>();
        tempListData.add(groupData);
        NewsGroup newsGroup = new NewsGroup();
        newsGroup.setGroup_data(tempListData);
        return newsGroup;
    }

    /**
     * The UI is marked finished only if the state is still DOWNLOADING; after a cancel the state
     * is UNDOWNLOAD, so a late callback can't show "downloaded".
     */
    private void downloadComplete() {
        if (downloadBtnStatus == DOWNLOADING) {
            UIComplete();
        }
        MediaDownLoadManager.getInStance(10).stopDownload(2);
    }

    /**
     * Resets the UI first, so the state is already UNDOWNLOAD when any callback still in flight
     * arrives.
     */
    private void downloadCancell() {
        UICancel();
        MediaDownLoadManager.getInStance(10).stopDownload(2);
    }

    /**
     * Disables the button and moves to DOWNLOADED; the click listener's DOWNLOADED branch then
     * only shows the toast.
     */
    public void UIComplete() {
        download_text.setText("已下载");
        btn_download.setEnabled(false);
        btn_download.setImageResource(R.drawable.btn_sound_default);
        downloadBtnStatus = DOWNLOADED;
    }

    /**
     * Setting downloadTotal to 0 makes every pending DownloadFinish fail its "next item" check and
     * call downloadComplete, which skips the UI because the state is no longer DOWNLOADING.
     */
    public void UICancel() {
        downloadTotal = 0;
        download_text.setText("下载前10条");
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) download_text.getLayoutParams();
        // Converts 5 dp to pixels for the label's right margin; initDownloadTextView uses the same
        // value.
        param.rightMargin = DeviceParameter.dip2px(App.getInstance(), 5);
        download_text.setLayoutParams(param);
        btn_download.setEnabled(true);
        btn_download.setImageResource(R.drawable.center_play);
        downloadBtnStatus = UNDOWNLOAD;
    }

    private void initDownloadTextView() {
        download_text.setText("下载前10条");
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) download_text.getLayoutParams();
        param.rightMargin = DeviceParameter.dip2px(App.getInstance(), 5);
        download_text.setLayoutParams(param);
    }

    /**
     * Sets the checkbox's selected state, not its checked state, from the static flag, with the
     * continuous or single-play label to match.
     */
    private void initGoAheadBox() {
        cb_go_ahead.setSelected(isContinious);
        if (isContinious) {
            cb_go_aheadText.setText("连续播放");
        } else {
            cb_go_aheadText.setText("单条播放");
        }
    }

    /**
     * Same path as tapping the edit bar, except that the text passed in is sent on to the edit
     * screen.
     */
    @Override
    public void onClickConfirm(String commentContentstr) {
        if (articleId != null && categoryId != null) {
            editLayout.setEnabled(false);
            startActivityToEditComment(articleId, "", "", "", "", categoryId, articleType, "", commentContentstr);
            StatisticUtils.setClickDb("AUDIO_SUBJECT_COMMENT_BTN", StatisticsConstants.getPublicParams());
        }
    }

    @Override
    public void onCancelClick() {

    }

    /**
     * Removing the footer before adding it keeps repeated calls from adding it twice.
     */
    public void addFooter(){
        if(headerAndFooterWrapper != null){
            headerAndFooterWrapper.removeFootView(footer_layout);
            headerAndFooterWrapper.addFootView(footer_layout);
        }
    }
    public void removeFooter(){
        if(headerAndFooterWrapper != null){
            headerAndFooterWrapper.removeFootView(footer_layout);
        }
    }

    /**
     * One listener per item, holding the list and that item's index. Success and failure both
     * start the next index while it stays below downloadTotal, so one failed item does not stop
     * the batch. With downloadTotal 3: index 0 starts 1, index 1 starts 2, and index 2 sees 3 > 3
     * is false and completes.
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
            // Redraws the whole list when an item's download begins.
            pdRecyclerView.getAdapter().notifyDataSetChanged();
        }

        @Override
        public void onSuccess(String url, String path) {
            if (downloadTotal > position + 1) {
                // Reads the list captured when the batch began, so changes to the adapter after
                // that do not alter the rest of the batch.
                NewsGroup newsGroup = createNewsGroup(listGroupData.get(position +1));
                MediaDownLoadManager.getInStance(10).downLoadAudioList(newsGroup, new DownloadFinish(listGroupData, position + 1), 2);
            } else {
                downloadComplete();
            }
        }

        @Override
        public void onFail() {
            if (downloadTotal > position + 1) {
                NewsGroup newsGroup = createNewsGroup(listGroupData.get(position +1));
                MediaDownLoadManager.getInStance(10).downLoadAudioList(newsGroup, new DownloadFinish(listGroupData, position + 1), 2);
            } else {
                downloadComplete();
            }
        }
    }

}
