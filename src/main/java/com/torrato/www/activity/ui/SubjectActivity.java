/*
 * Shows a topic page as a list of news groups, with a block of hot comments added at the end when
 * any exist. On create it first renders a copy of the topic saved in a per-article file. It then
 * requests fresh detail (network task tag 7) and comments (tag 2). Every success, failure and
 * no-network callback records what arrived and calls setData(), which draws the list only once a
 * topic with a focus is known. The list adapter is wrapped twice, first by an empty-view wrapper
 * and then by a header/footer wrapper. The outer wrapper is what the RecyclerView, the floating
 * video helper and the comment footer work with. The bottom bar leads to comment editing, voice
 * input, sharing, the comments page and going back.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.ToastUtils;
import com.activity.video.OnChangeScreenListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.zenmero.baserecyclerview.view.PDRecyclerView;
import com.zenmero.baserecyclerview.wrapper.EmptyWrapper;
import com.zenmero.baserecyclerview.wrapper.HeaderAndFooterWrapper;
import com.zenmero.baserecyclerview.wrapper.LoadMoreWrapper;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.NewsSingleItemAdapter;
import com.torrato.www.activity.adapter.template.AdapterUtils;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.activity.widget.CollectView;
import com.torrato.www.activity.widget.Comment.CommentView;
import com.torrato.www.activity.widget.ShareButton;
import com.torrato.www.activity.widget.ShareDialog;
import com.torrato.www.base.App;
import com.torrato.www.entry.Button;
import com.torrato.www.entry.CommentBlock;
import com.torrato.www.entry.CommentData;
import com.torrato.www.entry.Focus;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.entry.Result;
import com.torrato.www.entry.TopicObject;
import com.torrato.www.entry.TopicResult;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.NetTask;
import com.torrato.www.manager.GuideHelper;
import com.torrato.www.manager.MediaProgressManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.manager.comment.CommentDataUtils;
import com.torrato.www.manager.datacounts.DataCountsUtils;
import com.torrato.www.manager.parser.json.TopicJsonParser;
import com.torrato.www.test.helper.CustomLayoutManager;
import com.torrato.www.test.helper.FloatingRecyclerViewHelper;
import com.torrato.www.utils.EnityUtils;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;
import com.torrato.www.utils.VoiceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 专题
 *
 */
public class SubjectActivity extends MActivity implements View.OnClickListener, NetCallBack, VoiceUtils.VoiceCallBack, PDRecyclerView.OnRefreshListener {

    /**
     * Pull-to-refresh container; its inner RecyclerView is held in mRecyclerView and drives
     * refresh callbacks into onRefresh().
     */
    private PDRecyclerView mPDRecyclerView;
    private RecyclerView mRecyclerView;
    /**
     * Inner adapter holding the topic's news groups; it is wrapped by mEmptyWrapper, which in turn
     * is wrapped by mHeaderAndFooterWrapper.
     */
    private NewsSingleItemAdapter adapter2;
    private EmptyWrapper mEmptyWrapper;
    private View loadMoreView;
    private LoadMoreWrapper mLoadMoreWrapper;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private View footer_layout;
    private View mEmptyView;
    private ImageView mEmptyImage;

    private Result resultObj;
    /**
     * Latest comments from the tag 2 callback; null until one arrives, and left unchanged when the
     * callback carries no data.
     */
    private ArrayList<CommentBlock> commentBlocks;
    private CommentView commentView;
    private String toActName;

    /**
     * setData() renders nothing until this is true; it is set after the cache read and after any
     * tag 7 outcome.
     */
    private boolean isGetDetail = false;
    private boolean isGetComment = false;
    /**
     * Cache file path for this article, filled in by getFileData() and reused by onSuccess() when
     * saving fresh detail.
     */
    private String path = "";
    /**
     * Response timestamp of the topic last read from or written to the cache; onSuccess compares
     * the new response's timestamp with it.
     */
    private String cacheTimeStamp = "";
    private TextView loading_text;
    private TextView footer_layout_text;
    /**
     * Single "hot comments" title group created in bindViews(); keeping one instance lets
     * setData() remove and re-add exactly this object.
     */
    private NewsGroup titleNewsGroup;
    /**
     * Comment count as text from the server; may be null, which showCommentNum() and
     * jumpToCommentsActivity() both tolerate.
     */
    private String count;
    private ShareButton btnShare;
    private CollectView collectView;
    private String articleId;
    private String articleType;
    private String categoryid;

    /**
     * View that the floating helper keeps a playing video stuck to while the list scrolls.
     */
    private View mRl_video_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the launching intent to carry extras; without them getExtras() returns null and
        // these reads throw.
        categoryid = getIntent().getExtras().getString("categoryid");
        articleId = getIntent().getExtras().getString("articleid");
        articleType = getIntent().getExtras().getString("articletype");
        toActName = getIntent().getExtras().getString("intent_name");
        // Views must be bound before getFileData(), because setData() uses the adapter, wrappers
        // and title group created there.
        bindViews();
        // The cached topic is rendered first so the page has content before the network requests
        // below return.
        getFileData();
        reFreshData();
        // The "voiceComment" key is the same one passed to startVoiceListen() when the voice
        // button is tapped.
        createVoice(this, "voiceComment");
        guideHelper = new GuideHelper();
        guideHelper.show(mContext, "guide_voice_comment");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // editLayout is disabled while the comment editor is being opened; re-enabling it here
        // makes it tappable again after returning.
        editLayout.setEnabled(true);
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause sends the ids of the currently visible items off for a fresh count fetch.
        getNormalDataCount();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void back() {
        // Back goes through forward(), which may first open the home screen and then always
        // finishes through super.back().
        forward();
    }

    @Override
    protected void next() {
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.activity_subject_test, null);
    }

    @Override
    protected View getBottomView() {
        View bottomView;
        // Night and day modes inflate different bottom bar layouts; both are expected to contain
        // all the ids looked up below.
        if (isNightMode) {
            bottomView = inflater.inflate(R.layout.onetiponebutton_layout, null);
        } else {
            bottomView = inflater.inflate(R.layout.notification_template_part_time,
                    null);
        }
        editLayout = (RelativeLayout) bottomView
                .findViewById(R.id.layout_picture_detail_back);
        tvGoodNum = (TextView) bottomView.findViewById(R.id.paper_group_view2);
        btnShare = (ShareButton) bottomView.findViewById(R.id.text_comment_collect);
        btnBack = (ImageView) bottomView.findViewById(R.id.paper_group_view0);
        collectView = (CollectView) bottomView.findViewById(R.id.feedback);
        voiceCommentView = (ImageView) bottomView.findViewById(R.id.back);
        voiceCommentView.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        tvGoodNum.setOnClickListener(this);

        return bottomView;
    }

    @Override
    public void onActivityResultForEditComment(String articleid, String commentid,
                                               String repcommentid, String content, String repuserid,
                                               String repusername, String categoryid, String pic_path,
                                               String articleType, String floor) {
        super.onActivityResultForEditComment(articleid, commentid, repcommentid,
                content, repuserid, repusername, categoryid, pic_path, articleType, floor);
        // Re-enables the comment entry after the editor returns, matching the disable in
        // jumpToCommentEditActivity().
        editLayout.setEnabled(true);
    }

    @Override
    public void onSubmitCommentSuccess(final Result result, final String articleid, final String commentid,
                                       final String repcommentid, final String content, final String replyuserid,
                                       final String replyuserName, final String categoryid, final String articleType,
                                       final String floor) {
        super.onSubmitCommentSuccess(result, articleid, commentid, repcommentid,
                content, replyuserid, replyuserName, categoryid, articleType, floor);
        // A new comment is inserted locally only if the comment footer already exists and the
        // server returned a comment id.
        if (commentView != null && CheckUtils.isNoEmptyStr(commentid)) {
            commentView.addComment(commentid, content);
            adapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // Records the click with the tracing library before the id switch dispatches it.
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.back:
                startVoiceListen(this, "voiceComment");
                break;
            case R.id.layout_picture_detail_back: //发表评论
                // Empty ids and content open the editor for a new top-level comment that replies
                // to no one.
                jumpToCommentEditActivity("", "", "", "", "");
                break;
            case R.id.text_comment_collect: //分享
                doShare();
                break;
            case R.id.v_line2: //收藏
                doCollect();
                break;
            case R.id.paper_group_view0:
                back();
                break;
            case R.id.paper_group_view2: //跳转到热门评论页面
                jumpToCommentsActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the serialized TopicResult for this article. When nothing is cached, an empty
     * TopicResult is created so onSuccess() can still fill it and write it back. isGetDetail is
     * set either way, so setData() depends on topicobject being non-null.
     */
    private void getFileData() {
        path = FileUtils.getSubjectFilePath(articleId);
        topicResult = (TopicResult) FileUtils.unserializeObject(path);
        if (topicResult != null) {
            cacheTimeStamp = topicResult.getResult().getResponseTimestamp();
            topicobject = topicResult.getData();
        } else {
            topicResult = new TopicResult();
        }
        isGetDetail = true;
        setData();
    }

    private void reFreshData() {
        // Pull-to-refresh and onCreate both reload the detail and the comments together.
        getWebDataByNetTask();
        getHotCommentData(false);
    }

    private void getWebDataByNetTask() {
        // Tag 7 is the value onSuccess, onFailure and onNetworkUnavailable test to recognise the
        // topic detail response.
        new NetTask(7, mContext, this).execute(articleId, categoryid);
    }

    private void getHotCommentData(boolean isCache) {
        // Comment results come back to this activity under tag 2.
        CommentDataUtils.getInstance(mContext).getCommentData(
                2, articleId, "", 5, false, isCache, this);
    }

    /**
     * Called after every callback, so it must be safe to repeat. The title group is removed first
     * and appended again only when comments exist, which keeps at most one copy at the end.
     * Example: groups [a, b] with comments become [a, b, title]; a later call with no comments
     * returns them to [a, b].
     */
    private void setData() {
        if (isGetDetail && topicobject != null && topicobject.getFocus() != null) {
            bindShareData();
            bindCollectData();
            topicobject.getNewsGroups().remove(titleNewsGroup);
            if (CheckUtils.isNoEmptyList(commentBlocks)) {
                topicobject.getNewsGroups().add(titleNewsGroup);
            }
            // The shown count is refreshed on every render, using the server count together with
            // the locally tracked count.
            showCommentNum(count);
            if (CheckUtils.isNoEmptyList(commentBlocks)) {
                MLog.s("subject:commBlocks");
                // The footer is added to the wrapper only once; getFootView() creates it on the
                // first pass, and later passes just update its comment blocks.
                if (commentView != null) {
                    commentView.setCommentBlocks(commentBlocks);
                } else {
                    mHeaderAndFooterWrapper.addFootView(getFootView());
                }
            }
            adapter2.setNewsGroups(topicobject.getNewsGroups());
            // Notifies the outer wrapper, not adapter2 alone, so the empty view and the footer are
            // laid out again too.
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void bindShareData() {
        if (topicobject != null) {
            // Share details go to the share button as a map; the button reads them by these exact
            // keys.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("id", articleId);
            hashMap.put("share_title", topicobject.getFocus().getTitle());
            hashMap.put("SHARE_DESC", topicobject.getFocus().getDescription());
            hashMap.put("shareUrl", topicobject.getShare_url());
            hashMap.put("share_logo", topicobject.getShare_logo());
            btnShare.setData(hashMap);
        }
    }

    private void bindCollectData() {
        // Builds the collect record for this topic with type "topic" and a news link made of "5|"
        // followed by the article id.
        GroupData data = new GroupData();
        data.setNews_link("5|" + articleId);
        data.setShort_title(topicobject.getFocus().getTitle());
        data.setCategory_id(categoryid);
        data.setId(articleId);
        data.setType("topic");
        collectView.setData(data);
    }

    private void doShare() {

    }

    private void doCollect() {

    }

    private void jumpToCommentEditActivity(String commentId, String repcommentid,
                                           String repuserid, String repusername, String content) {
        // Does nothing until topic detail is loaded. Disabling editLayout blocks repeated taps
        // until onResume or the editor result turns it back on.
        if (topicobject != null) {
            editLayout.setEnabled(false);
            startActivityToEditComment(articleId, commentId, repcommentid, repuserid,
                    repusername, categoryid, articleType, "", content);
        }
    }

    /***
     * 显示热门评论界面
     */
    protected void jumpToCommentsActivity() {
        if (topicobject != null) {
            Intent intent = new Intent(getApplicationContext(),
                    CommentsActivity.class);
            intent.putExtra("news_id", articleId);
            // A topic without a focus sends an empty title rather than failing.
            intent.putExtra("news_title", topicobject.getFocus() == null ? "" : topicobject.getFocus().getTitle());
            intent.putExtra("tagid", categoryid);
            intent.putExtra("news_type", articleType);

            // An empty or null count is sent as "0", so the comments page always receives a
            // numeric string.
            if (TextUtils.isEmpty(count)) {
                intent.putExtra("comment_count", "0");
            } else {
                intent.putExtra("comment_count", this.count);
            }

            MLog.i("jumpToCommentAct tagId=" + categoryid);
            startActivity(intent);
            overridePendingTransition(R.anim.common_in_from_right,
                    R.anim.common_out_to_left);
        }
    }

    private void bindViews() {
        hideTitleView();
        mPDRecyclerView = (PDRecyclerView) findViewById(R.id.ad_progress);
        // The custom layout manager is kept in a field because getNormalDataCount() asks it for
        // the first visible position.
        mLayoutManager = new CustomLayoutManager(mContext);
        mRecyclerView = mPDRecyclerView.getRecyclerView();

        mRecyclerView.setLayoutManager(mLayoutManager);

        mRl_video_container = findViewById(R.id.id_btn_local);

        footer_layout = LayoutInflater.from(mContext).inflate(R.layout.footer_news_list, null);

        loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.default_loading, null);

        footer_layout_text = (TextView) footer_layout.findViewById(R.id.fontsize4);

        loading_text = (TextView) loadMoreView.findViewById(R.id.fl_container);

        adapter2 = new NewsSingleItemAdapter(mContext);

        // The adapter chain is adapter2, then the empty-view wrapper, then the header/footer
        // wrapper, and only the outermost one is set on the RecyclerView.
        mEmptyWrapper = new EmptyWrapper<>(adapter2);

        if (isNightMode) {
            mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_layout_night, mRecyclerView, false);
        } else {
            mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_layout, mRecyclerView, false);
        }
        // The empty view's layout is chosen by night mode and inflated against the RecyclerView
        // without being attached to it.
        mEmptyWrapper.setEmptyView(mEmptyView);
        mEmptyImage = (ImageView) mEmptyView.findViewById(R.id.paper_line);

        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<>(mEmptyWrapper);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
        mPDRecyclerView.setOnRefreshListener(this);
        if (isNightMode) {
            mRecyclerView.setBackgroundColor(Color.parseColor("#465568"));
        } else {
            mRecyclerView.setBackgroundColor(Color.parseColor("#f6f6f6"));
        }
        mPDRecyclerView.setStyle(StyleManager.getInstance().isNightMode());

        shareDialog = new ShareDialog(mContext, R.style.share_dialog);
        // Creates the "hot comments" title group that setData() appends after the news groups
        // whenever comments exist.
        titleNewsGroup = TopicJsonParser.titleToNewsGroup("热门评论", "1", "comment",
                "", "", false);
        mPDRecyclerView.setStyle(StyleManager.getInstance().isNightMode());
        // The helper aligns to the pull-to-refresh view and sticks the video container; adapter2
        // also receives it.
        floatingViewHelper = new FloatingRecyclerViewHelper();
        floatingViewHelper.setAlignmentView(mPDRecyclerView);
        floatingViewHelper.setStickView(mRl_video_container);
        adapter2.setFloatingViewHelper(floatingViewHelper);
        floatingViewHelper.setOnChangeScreenListener(new OnChangeScreenListener() {
            @Override
            public void onChangeScreen(int mode) {
                // Screen mode 2 hides the bottom bar; every other mode shows it again.
                if (mode == 2) {
                    hideBottomView();
                } else {
                    showBottomView();
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Both ordinary list scrolling and the pull view's own scroll events update the
                // floating helper, so the stuck video follows either kind of movement.
                floatingViewHelper.onListViewScroll(mRecyclerView, mHeaderAndFooterWrapper);
            }
        });
        mPDRecyclerView.setOnPDViewScrollerListener(new PDRecyclerView.OnPDViewScrollerListener() {
            @Override
            public void onScroller() {
                floatingViewHelper.onListViewScroll(mRecyclerView, mHeaderAndFooterWrapper);
            }
        });
    }

    private View headView;
    TopicObject topicobject;
    private TextView tvGoodNum;
    private ShareDialog shareDialog;


    /**
     * Inflates the header only once and rebinds it on each call. The button row is rebuilt every
     * time: each button gets equal weight, and a 1px divider goes between neighbours but not after
     * the last one. Example: three buttons give button, line, button, line, button.
     */
    public View getHeadView(Focus focus, ArrayList<Button> buttons) {
        if (headView == null) {
            headView = LayoutInflater.from(this).inflate(R.layout.template_base_type_ask3, null);
        }
        StyleManager.getInstance().setItemBackground(headView);
        ImageView mImg = (ImageView) headView.findViewById(R.id.divider);
        TextView mTitle = (TextView) headView.findViewById(R.id.title);
        TextView mDes = (TextView) headView.findViewById(R.id.des);
        View line4 = headView.findViewById(R.id.ask_item_line4);
        LinearLayout btn_lay = (LinearLayout) headView.findViewById(R.id.base_type8_reply_count);
        View mLine = headView.findViewById(R.id.line);
        StyleManager.getInstance().setItemDividLine(mLine);
        if (isNightMode) {
            mDes.setBackgroundColor(App.getInstance().getResources().getColor(R.color.night_paper_tab_green));
            btn_lay.setBackgroundColor(App.getInstance().getResources().getColor(R.color.night_mode_bg_color));
        } else {
            mDes.setBackgroundColor(App.getInstance().getResources().getColor(R.color.history_select_text_color_night));
            btn_lay.setBackgroundColor(Color.parseColor("#f9f9f9"));
        }
        if (focus != null) {
            mTitle.setText(focus.getTitle());
            // The description is shown only when it is non-empty; otherwise the text view keeps
            // whatever it held before.
            if (!CheckUtils.isEmptyStr(focus.getDescription())) {
                AdapterUtils.setDifText(mDes, focus.getDescription(), "摘要");
            }
            //有图加载
            if (StyleManager.getInstance().isNightMode()) {
                // The cover loads under the list's wifi-only setting, with a placeholder that
                // matches the night or day mode.
                ImageUtils.loadBitmapOnlyWifi(focus.getCover(), mImg, App.isOnlyWifiForList, R.drawable.searchbox_press_night);
            } else {
                ImageUtils.loadBitmapOnlyWifi(focus.getCover(), mImg, App.isOnlyWifiForList, R.drawable.searchbox_press);
            }

        }
        // Old buttons are cleared first because the same header view is reused across calls.
        btn_lay.removeAllViews();
        if (CheckUtils.isNoEmptyList(buttons)) {
            for (int j = 0; j < buttons.size(); j++) {
                final Button button = buttons.get(j);
                View btn = LayoutInflater.from(mContext).inflate(
                        R.layout.user_info_item, null);
                TextView tvleft = (TextView) btn.findViewById(R.id.head_image);
                ImageView img = (ImageView) btn.findViewById(R.id.divider);
                tvleft.setText(button.getTitle());
                ImageUtils.loadBitmapOnlyWifi(button.getImage(), img, false, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (float) 1);
                // Each button opens its news link through the list item click listener, using a
                // GroupData built from the button's link and type.
                btn.setOnClickListener(new NewsListItemClickListener(mContext, btnToGroupData(button)));
                btn_lay.addView(btn, params);
                if (j != buttons.size() - 1) {
                    View line = new View(mContext);
                    StyleManager.getInstance().setItemDividLine(line);
                    LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                    btn_lay.addView(line, lineparams);
                }
            }
        }
        return headView;
    }


    /***
     * 调用分享
     */
    private void doshare(String title, String description, String imgurl,
                         String share_url) {
        // Uses the topic focus title, so topicobject and its focus must be loaded. The dialog is
        // shown only if it is not already showing.
        shareDialog.setCommentData(articleId,
                topicobject.getFocus().getTitle(), description, share_url);
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    /**
     * Creates the comment footer once and routes its share and reply callbacks back into this
     * activity. Each call then pushes the current comment blocks into it.
     */
    public CommentView getFootView() {
        if (commentView == null) {
            commentView = new CommentView(mContext, new CommentView.CommentCallback() {

                @Override
                public void share(String articleid, String commentid,
                                  String content, String name, String share_url) {
                    doshare(topicobject.getFocus().getTitle(), content, "",
                            share_url);
                }

                @Override
                public void replyComments(String articleid, String commentid,
                                          String repcommentid, String repuserid, String repusername) {
                    // Replies open the editor with the target comment and user prefilled and no
                    // starting text.
                    jumpToCommentEditActivity(commentid, repcommentid, repuserid, repusername, "");
                }
            }, articleId);
        }

        commentView.setCommentBlocks(commentBlocks);
        return commentView;
    }


    @Override
    protected void onDestroy() {
        // Removes the footer view from the wrapper before the activity is torn down by
        // super.onDestroy().
        mHeaderAndFooterWrapper.removeFootView(footView);
        if (footView != null) {
            footView.destroy();
        }
        super.onDestroy();
    }

    protected void forward() {
        // "home" always opens the home tab first. "push" opens it only when the app is not already
        // running. Any other value, or none, goes straight back.
        if (!TextUtils.isEmpty(toActName)) {
            if (toActName.equals("home")) {
                Intent intent = new Intent(this,
                        HomeTabActivity.class);
                startActivity(intent);
            } else if (toActName.equals("push")) {
                if (!SystemManager.getInstance().isAppRunning()) {
                    Intent intent = new Intent(this,
                            HomeTabActivity.class);
                    startActivity(intent);
                }
            }
        }
        super.back();
    }

    /**
     * Converts a header button into the minimal GroupData that NewsListItemClickListener needs,
     * holding only its link and type.
     */
    public GroupData btnToGroupData(Button button) {
        GroupData data = new GroupData();
        data.setNews_link(button.getNews_link());
        data.setType(button.getType());
        return data;
    }

    private TopicResult topicResult;
    private WebView footView;
    private RelativeLayout editLayout;
    private ImageView btnBack;
    private ImageView voiceCommentView;

    @Override
    public void onSuccess(int tag, Object object, Result r) {
        // The refresh indicator stops on any success, whichever request it came from.
        mPDRecyclerView.setRefreshing(false);
        if (tag == 7) {
            topicobject = (TopicObject) object;
            isGetDetail = true;
            webTimeStamp = r.getResponseTimestamp();
            // An unchanged timestamp skips re-rendering and rewriting the cache file. topicobject
            // is still replaced either way. It is saved before setData() adds the comments title.
            if (!cacheTimeStamp.equals(webTimeStamp)) {
                cacheTimeStamp = webTimeStamp;
                topicResult.setData(topicobject);
                topicResult.setResult(r);
                FileUtils.serializeObject(path, topicResult);
                setData();
            }
        } else if (tag == 2) {
            isGetComment = true;
            CommentData commentData = (CommentData) object;
            // A null comment payload keeps the previous comment blocks and count, and the list is
            // still rendered again.
            if (commentData != null) {
                commentBlocks = commentData.getComments();
                count = commentData.getCount();
            }
            setData();
        }
    }

    @Override
    public void onFailure(int tag, Throwable t, Result r) {
        // On failure the detail is still marked as handled so setData() can render the cached
        // topic. Only a failed detail request stops the refresh indicator.
        if (tag == 7) {
            mPDRecyclerView.setRefreshing(false);
            isGetDetail = true;
            setData();
        } else if (tag == 2) {
            isGetComment = true;
            setData();
        }
    }

    @Override
    public void onNetworkUnavailable(int tag) {
        // Same handling as a failure, plus a no-network toast for the detail request only.
        if (tag == 7) {
            mPDRecyclerView.setRefreshing(false);
            isGetDetail = true;
            setData();
            toast("无网络连接");
        } else if (tag == 2) {
            isGetComment = true;
            setData();
        }
    }

    /**
     * Shows the larger of the server count and the locally tracked count, or blank when both are
     * zero. A null or non-numeric count throws inside valueOf and is caught, leaving 0. Example:
     * count "12" with a local count of 15 shows "15".
     */
    private void showCommentNum(String count) {
        int dataCount = DataCountsUtils.getInstance().getCommentCount(articleId);

        int intCount = 0;
        try {
            intCount = Integer.valueOf(count);
        } catch (Exception e) {
        }
        if (intCount == 0 && dataCount == 0) {
            tvGoodNum.setText("");
        } else {
            int maxCount = Math.max(dataCount, intCount);
            tvGoodNum.setText("" + maxCount);
        }
    }

    private String webTimeStamp;
    private GuideHelper guideHelper;

    @Override
    public void onStop() {
        super.onStop();
    }

    private CustomLayoutManager mLayoutManager;
    private FloatingRecyclerViewHelper floatingViewHelper;

    /**
     * Collects article ids from the list, starting at the first visible position, and hands them
     * to the counts manager for a fresh fetch.
     */
    private void getNormalDataCount() {
        if (adapter2 != null) {
            List<String> articleIdsWithType = EnityUtils.formatArticleIds(adapter2.
                            getNewsGroups(),
                    mLayoutManager.findFirstVisibleItemPosition(),
                    9);
            DataCountsUtils.getInstance().startFromWeb(articleIdsWithType);
        }
    }

    @Override
    public void onClickConfirm(String key) {
        // Recognised voice text opens the editor as a new comment with that text prefilled.
        jumpToCommentEditActivity("", "", "", "", key);
    }

    @Override
    public void onCancelClick() {

    }

    @Override
    public void onRefresh() {
        // Any playing video is stopped before the reload starts.
        if (mPDRecyclerView.isRefreshing()) {
            // 暂停视频播放
            MediaProgressManager.getInstance().stopVideo();
        }
        // When offline, a toast is shown and the spinner is ended after 200 ms rather than right
        // away. No reload is attempted.
        if (!CommonUtils.isNetworkConnected(App.getInstance())) {
            ToastUtils.show(App.getInstance(), getString(R.string.evaluate_dissatify));
            mPDRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPDRecyclerView.setRefreshing(false);
                }
            }, 200);
        } else {
            MLog.i("AAA 下拉刷新");
            reFreshData();
        }
    }
}
