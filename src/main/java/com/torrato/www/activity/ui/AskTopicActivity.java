/*
 * Shows a focus-question detail page. A local HTML template is loaded into a web view. Once the
 * page finishes loading, the topic detail is fetched from the network and rendered through
 * JSManager. After that the share and collect widgets are filled, and up to five hot comments are
 * fetched and rendered. Page scripts call back through the "jsObj" bridge, and each non-empty
 * bridge method re-posts its work onto a Handler created in onCreate so it runs on the main
 * thread. The bottom bar built in getBottomView sends taps to onClick, which opens the more
 * dialog, the comment list, the comment editor or voice input.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.smtt.sdk.WebView;
import com.torrato.www.DDWebCache.DDRequestConfig;
import com.torrato.www.DDWebCache.DDWebCache;
import com.torrato.www.DDWebCache.DDWebCacheCallback;
import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.CollectView;
import com.torrato.www.activity.widget.DetailMoreDialog;
import com.torrato.www.activity.widget.ShareButton;
import com.torrato.www.activity.widget.ShareDialog;
import com.torrato.www.activity.widget.x5.SchemeWebViewClient;
import com.torrato.www.activity.widget.x5.X5WebView;
import com.torrato.www.entry.AskSubjectData;
import com.torrato.www.entry.CollectionItem;
import com.torrato.www.entry.CommentData;
import com.torrato.www.entry.DataCount;
import com.torrato.www.entry.Result;
import com.torrato.www.entry.result.AskSubjectResult;
import com.torrato.www.entry.result.CommentResult;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.manager.AskManager;
import com.torrato.www.manager.GuideHelper;
import com.torrato.www.manager.JSManager;
import com.torrato.www.manager.NewsDetailManager;
import com.torrato.www.manager.SettingManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.manager.comment.CommentDataUtils;
import com.torrato.www.manager.datacounts.DataCountsUtils;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.MLog;
import com.torrato.www.utils.VoiceUtils;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * desc:  焦点问题详情页
 */
public class AskTopicActivity extends MActivity implements View.OnClickListener,VoiceUtils.VoiceCallBack {

    /**
     * Set from the inflated center layout in getCenterView. Loads and script calls from callbacks
     * check it for null before use.
     */
    private X5WebView webView = null;

    private DetailMoreDialog moreDialog = null;
    private ShareDialog shareDialog = null;
    /**
     * Subject id from the "articleid" extra, cut down by formatId. Comment thread keys are built
     * as id + "_asktopic_" + id, e.g. "42_asktopic_42".
     */
    private String topicId = "";
    /**
     * Set only when a web (not cached) topic load returns data. While it is null, the more dialog,
     * the editor shortcuts and the comment fetch stay inactive.
     */
    private AskSubjectData askSubjectData = null;
    /**
     * Last hot-comment result. Its count fills tvGoodNum and is forwarded to the comment list,
     * which jumpToCommentsActivity opens only once this is non-null.
     */
    private CommentData commentData = null;

    private ImageView btnBack;
    private TextView tvGoodNum;
    private ShareButton btnShare;
    private CollectView collectView;
    private RelativeLayout editLayout;
    private ImageView commentView;
    private VoiceUtils voiceUtils;
    private GuideHelper guideHelper;

    /**
     * Created in onCreate on the main thread. JavascriptInterface methods are invoked on a
     * background thread, so they post Runnables here before touching views or starting activities.
     */
    private Handler jsInterfaceHandler = null;

    /**
     * Value of the "intent_name" extra. back() checks it for "home" and "push" to decide whether
     * to open HomeTabActivity before closing.
     */
    private String toActName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The id and the handler are prepared before super.onCreate, so they already hold values
        // while the base class sets up the screen.
        toActName = getIntent().getExtras().getString("intent_name");
        topicId = getIntent().getStringExtra("articleid");
        // For example, "news_123" becomes "123". An empty id requests that the page close.
        topicId = formatId(topicId);
        if (CheckUtils.isEmptyStr(topicId)) {
            finish();
        }
        jsInterfaceHandler = new Handler();
        super.onCreate(savedInstanceState);
        hideTitleView();
        moreDialog = new DetailMoreDialog(this, R.style.share_dialog);
        shareDialog = new ShareDialog(this, R.style.share_dialog);
        // Registers this activity as the voice callback under the key "voiceComment". The
        // microphone button passes the same key to startVoiceListen.
        createVoice(this,"voiceComment");

        guideHelper = new GuideHelper();
        guideHelper.show(mContext,"guide_voice_comment");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from a related-question page opened by relatedAsk is handled.
        // The returned id goes to the page's indexRender.updateTopicRelated, so the related block
        // refreshes without reloading the template.
        if (resultCode== RESULT_OK){
            switch (requestCode){
                case REQUEST_RELATED_ASK_DETAIL:
                    if (data!=null) {
                        String id = data.getStringExtra("id");
                        if (!CheckUtils.isEmptyStr(id) && webView != null)
                            webView.loadUrl("javascript:indexRender.updateTopicRelated(" + id + ")");
                    }
                    break;
            }
        }
    }

    /**
     * Request code passed by relatedAsk and matched in onActivityResult.
     */
    private final static int REQUEST_RELATED_ASK_DETAIL = 1;


    /**
     * 初始化WebView
     */
    private void initWebView() {
        // Called from getCenterView right after the web view is looked up.
        if (webView != null) {
            StyleManager.getInstance().setBackgound(webView);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            String ua = webView.getSettings().getUserAgentString();
            if (StyleManager.getInstance().isNightMode()) {
                // The night-mode marker is appended before the template loads, so the page can
                // read it from the user agent on its first render.
                webView.getSettings().setUserAgentString(ua + ";isNightMode:ycfbdaily");
            }
            //为webview设置缓存模式（优先使用缓存）
            webView.getSettings().setCacheMode(1);
            // 为webView添加js接口
            webView.addJavascriptInterface(new AskTopicJsObject(), "jsObj");
            // The template loads first and the topic is fetched only in onPageFinished, so
            // rendering never targets a page whose scripts have not loaded. Each finished page
            // load starts another fetch.
            webView.setWebViewClient(new SchemeWebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (webView != null) {
                        fetchAskTopicData();
                    }
                }
            });
            webView.loadUrl("file:///android_asset/new_detail/index.html");
        }
    }

    /**
     * 获取焦点问题请求
     */
    private void fetchAskTopicData() {
        // Shows progress, then asks DDWebCache for the topic with the local file path from
        // FileUtils. Caching is turned off in the config.
        showProgress();
        DDRequestConfig config = new DDRequestConfig();
        // topicId is a String, so MessageFormat inserts it unchanged: "123" gives sid=123, with no
        // digit grouping.
        config.setUrl(MessageFormat.format("http://api.newsapp.example/ask/topicdetail?sid={0}", topicId));
        config.setNeedCache(false);
        new DDWebCache<AskSubjectData>().getData(FileUtils.getAskTopicFilePath(topicId),config, AskSubjectResult.class, new DDWebCacheCallback<AskSubjectData>() {
            @Override
            public void onStart(AskSubjectData data, Source source) {

            }

            @Override
            public void onLoading(AskSubjectData data, Source source) {

            }

            @Override
            public void onFinish(String json, AskSubjectData data,Result result, Source source) {
                // Only WEB-sourced callbacks are used, and a closing page is skipped.
                // askSubjectData is stored first because bindShareData, bindCollectData and the
                // comment render all read it.
                if (!isFinishing() && webView != null && data != null && Source.WEB.equals(source)) {
                    askSubjectData = data;
                    JSManager.init(webView, json, AskManager.getInstance().getAskTopicJsData(data), 2, false);
                    // 页面展示后，设置分享和收藏数据
                    bindShareData();
                    bindCollectData();
                    // 获取评论数据
                    fetchAskTopicCommentData();
                    // The progress indicator is hidden here, and below when web data is missing.
                    hideProgress();
                } else if (data == null && Source.WEB.equals(source)) {
                    hideProgress();
                }
            }
        });
    }

    /**
     * 获取焦点问题评论数据
     */
    private void fetchAskTopicCommentData() {
        // Called only after the topic has rendered, because the comment render in onFinish needs
        // askSubjectData.
        DDRequestConfig config = new DDRequestConfig();
        config.setUrl("http://api.newsapp.example/comments/hotcomments");
        HashMap<String, String> values = new HashMap<String, String>();
        // For topicId "42" the thread key is "42_asktopic_42". Count "5" limits the hot comments
        // requested.
        values.put("articleid", topicId + "_asktopic_" + topicId);
        values.put("count", "5");
        config.setParams(values);
        config.setNeedCache(false);
        new DDWebCache<CommentData>().getData(FileUtils.getAskCommentFilePath(topicId),config, CommentResult.class, new DDWebCacheCallback<CommentData>() {
            @Override
            public void onStart(CommentData data, Source source) {

            }

            @Override
            public void onLoading(CommentData data, Source source) {

            }

            @Override
            public void onFinish(String json, CommentData data,Result result, Source source) {
                // As with the topic, only web results are used. The bottom-bar count updates
                // before the comments are rendered into the page.
                if (!isFinishing() && webView != null && data != null && Source.WEB.equals(source)) {
                    commentData = data;
                    showCommentNumber(commentData);
                    JSManager.renderComment(webView, json, AskManager.getInstance().getAskTopicJsData(askSubjectData), false);
                }
            }
        });
    }


    /**
     * 供网页调用的JS接口
     */
    class AskTopicJsObject {
        /**
         * Opens the related question and waits for a result, so onActivityResult can refresh the
         * related list.
         */
        @JavascriptInterface
        public void relatedAsk(final String askId,final String title) {
            MLog.i("relatedAsk");
            jsInterfaceHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 跳转到问题详情页
                    Intent intent = new Intent(AskTopicActivity.this,AskDetailActivity.class);
                    intent.putExtra("articleid",askId);
                    intent.putExtra("news_title",title);
                    startActivityForResult(intent, REQUEST_RELATED_ASK_DETAIL);
                }
            });
        }

        /**
         * Opens the discussion page for a question. No result is expected back.
         */
        @JavascriptInterface
        public void askComment(final String askId, final String title) {
            MLog.i("askComment out");
            jsInterfaceHandler.post(new Runnable() {
                @Override
                public void run() {
                    MLog.i("askComment inside");
                    Intent intent = new Intent(AskTopicActivity.this, AskDiscussActivity.class);
                    intent.putExtra("ask_id",askId);
                    intent.putExtra("title",title);
                    startActivity(intent);
                }
            });
        }

        /**
         * Sends a like for the topic. On success, the statistics counter takes the subject's
         * false_zan_num as its base count, so askSubjectData must already be loaded.
         */
        @JavascriptInterface
        public void askTopicPraise(final String id) {
            MLog.i("askTopicPraise id: " + id);
            MLog.i("askTopicPraise: topicId " + topicId);
            jsInterfaceHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 点赞焦点问题
                    AskManager.getInstance().supportAskTopic(id, AskTopicActivity.this, new NetCallBack() {
                        @Override
                        public void onSuccess(int tag, Object object, Result r) {
                            // 数据统计
                            DataCountsUtils.getInstance().addCount(id, askSubjectData.getSubject().getFalse_zan_num(), DataCount.TYPE_LIKE,1);
                        }

                        @Override
                        public void onFailure(int tag, Throwable t, Result r) {

                        }

                        @Override
                        public void onNetworkUnavailable(int tag) {

                        }
                    });
                }
            });

        }

        /**
         * Likes a comment by passing 5, the thread key and cmtId to CommentDataUtils. On a result
         * with error code 0, the id is recorded in a file keyed by the subject id.
         */
        @JavascriptInterface
        public void praise(final String cmtId,String s) {
            jsInterfaceHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 点赞评论
                    CommentDataUtils.getInstance(AskTopicActivity.this).supportComment(5, new NetCallBack() {
                    @Override
                    public void onSuccess(int tag, Object object, Result r) {
                        // 点赞成功之后，将id缓存进文件中
                         if (r!=null && r.getErrorCode()==0){
                         String filePath = FileUtils.getFileUrl("praise_record",askSubjectData.getSubject().getId());
                         String praises = (String) FileUtils.unserializeObject(filePath);
                            // A null or empty record is replaced by cmtId alone. Otherwise it is
                            // appended with a comma, e.g. stored "11" plus "12" gives "11,12".
                            if (TextUtils.isEmpty(praises)){
                                // 文件里什么也没有，直接保存进去
                                FileUtils.serializeObject(filePath,cmtId);
                            }else{
                                // 将id插入到文件串中
                                FileUtils.serializeObject(filePath,new StringBuffer(praises).append(",").append(cmtId).toString());
                            }
                        }
                    }

                    @Override
                    public void onNetworkUnavailable(int tag) {

                    }

                    @Override
                    public void onFailure(int tag, Throwable t, Result r) {

                    }
                }, askSubjectData.getSubject().getId() + "_asktopic_"+ askSubjectData.getSubject().getId(), cmtId);
                }
            });
        }


        @JavascriptInterface
        public void comment(final String info1, final String info2) {
            // The page sends pipe-separated fields. An empty info2 sends info1 to commentMain;
            // otherwise both go to repley.
            MLog.i("Javascript comment info1=" + info1);
            MLog.i("Javascript comment info2=" + info2);
            jsInterfaceHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(info2)) {
                        commentMain(info1);
                    } else {
                        repley(info1, info2);
                    }
                }
            });
        }


        @JavascriptInterface
        public void shareComment(final String shareUrl, final String text) {
            jsInterfaceHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The dialog is filled and shown only if it is not already open, so repeated
                    // taps do not refill it while visible.
                    if (!shareDialog.isShowing()) {
                        shareDialog.setCommentData("", askSubjectData.getSubject().getTitle(), text, shareUrl);
                        shareDialog.show();
                    }
                }
            });
        }

        /**
         * Follows a question. All three callbacks are empty, so nothing on this screen changes
         * afterwards.
         */
        @JavascriptInterface
        public void askFocus(final String askId){
            jsInterfaceHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 关注问题
                    AskManager.getInstance().followAsk(askId, AskTopicActivity.this, new NetCallBack() {
                        @Override
                        public void onSuccess(int tag, Object object, Result r) {

                        }

                        @Override
                        public void onNetworkUnavailable(int tag) {

                        }

                        @Override
                        public void onFailure(int tag, Throwable t, Result r) {

                        }
                    });
                }
            });
        }


        /**
         * Likes a question. Unlike askTopicPraise, the statistics base count comes from likeNum
         * supplied by the page.
         */
        @JavascriptInterface
        public void askPraise(final String id, final String likeNum) {
            MLog.i("askPraise: " + id);
            jsInterfaceHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 点赞问题
                    AskManager.getInstance().supportAsk(id, AskTopicActivity.this, new NetCallBack() {
                        @Override
                        public void onSuccess(int tag, Object object, Result r) {
                            // 数据统计
                            DataCountsUtils.getInstance().addCount(id, likeNum, DataCount.TYPE_LIKE,1);
                        }

                        @Override
                        public void onFailure(int tag, Throwable t, Result r) {

                        }

                        @Override
                        public void onNetworkUnavailable(int tag) {

                        }
                    });
                }
            });
        }

        /**
         * Empty bridge methods, so the page can call these names without effect.
         */
        @JavascriptInterface
        public void onRenderFinish() {

        }

        @JavascriptInterface
        public void hideLoading() {

        }

        @JavascriptInterface
        public void commentPre() {

        }
    }

    /**
     * 为分享组件设置数据
     */
    private void bindShareData() {
        // Does nothing until the subject is loaded. The share title gets the prefix "焦点问题: ", and
        // the map goes to btnShare.
        if (askSubjectData != null && askSubjectData.getSubject() != null) {
            HashMap<String,String > hashMap = new HashMap<String, String>();
            hashMap.put("id",askSubjectData.getSubject().getId());
            hashMap.put("share_title","焦点问题: " + askSubjectData.getSubject().getTitle());
            hashMap.put("SHARE_DESC",askSubjectData.getSubject().getShare_slogan());
            hashMap.put("share_img_url",askSubjectData.getSubject().getShare_logo());
            hashMap.put("shareUrl",askSubjectData.getSubject().getShare_url());
            btnShare.setData(hashMap);
        }
    }

    /**
     * 设置收藏数据
     */
    private void bindCollectData() {
        // The collection entry uses type "asktopic" and the current epoch milliseconds, as a
        // string, for its time.
        if (askSubjectData != null && askSubjectData.getSubject() != null) {
            CollectionItem item = new CollectionItem();
            item.setNews_id(askSubjectData.getSubject().getId());
            item.setNews_title(askSubjectData.getSubject().getTitle());
            item.setNews_type("asktopic");
            item.setNews_redirect_url(askSubjectData.getSubject().getNews_link());
            item.setTime(String.valueOf(System.currentTimeMillis()));
            collectView.setData(item);
        }
    }

    /**
     * 更新评论数
     */
    private void showCommentNumber(CommentData refreshComment) {
        // A null or empty count shows "0"; otherwise the count text is shown.
        if (refreshComment != null && tvGoodNum != null) {
            tvGoodNum.setText(CheckUtils.isEmptyStr(refreshComment.getCount()) ? "0" : refreshComment.getCount()+"");
        }
    }

    /**
     * Keeps the text after the last underscore: "news_asktopic_88" gives "88" and "_88" gives
     * "88". "88_" splits to just ["88"] because trailing empty strings are dropped, so it is
     * returned unchanged.
     */
    private String formatId(String id) {
        if (!CheckUtils.isEmptyStr(id) && id.contains("_")) {
            String s[] = id.split("_");
            if (s.length > 1)
                id = s[s.length - 1];
        }
        return id;
    }

    /**
     * 跳转评论页,列表页
     */
    protected void jumpToCommentsActivity() {
        // Passes the thread key, title and type "asktopic". The count string falls back to "0"
        // when empty.
        if (commentData != null) {
            Intent intent = new Intent(getApplicationContext(), CommentsActivity.class);
            intent.putExtra("news_id", askSubjectData.getSubject().getId() + "_asktopic_"+ askSubjectData.getSubject().getId());
            intent.putExtra("news_title", askSubjectData.getSubject().getTitle());
            intent.putExtra("news_type", "asktopic");
            if (TextUtils.isEmpty(commentData.getCount()))
                intent.putExtra("comment_count", "0");
            else
                intent.putExtra("comment_count", commentData.getCount());
            startActivity(intent);
            overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
        }
    }

    /**
     * 发表评论
     */
    public void commentMain(String info1) {
        // info1 is "commentId|userId|username" and split takes a regex, hence the escaped pipe.
        // With fewer than three fields nothing happens. The comment id is passed as both the
        // parent and the replied-to comment, with an empty floor.
        String[] array_info = info1.split("\\|");
        if (array_info.length >= 3) {
            final String mainCommentId = array_info[0];
            final String mainUserId = array_info[1];
            final String mainUsername = array_info[2];
            MLog.i("commentMain mainCommentId=" + mainCommentId);
            MLog.i("commentMain mainUserId=" + mainUserId);
            MLog.i("commentMain mainUsername=" + mainUsername);
            startActivityToEditComment(topicId + "_asktopic_" + topicId,
                    mainCommentId, mainCommentId, mainUserId, mainUsername,
                    "", "asktopic", "");
        }
    }

    /**
     * 回复评论
     */
    public void repley(String info1, String info2) {
        // info1 is "replyCommentId|userId|username|floor" and info2 starts with the top-level
        // comment id. For example, info1 "9|4|u|2" and info2 "7" open a reply to comment 9 inside
        // comment 7 at floor "2".
        String[] array_info1 = info1.split("\\|");
        String[] array_info2 = info2.split("\\|");
        if (array_info1.length >= 4 && array_info2.length >= 1) {
            final String repleyCommentId = array_info1[0];
            final String replayUserId = array_info1[1];
            final String replayUsername = array_info1[2];
            final String floor = array_info1[3];

            final String mainCommentId = array_info2[0];
            String maiUsername = array_info2.length > 1 ? array_info2[1] : "";
            startActivityToEditComment(topicId + "_asktopic_" + topicId,
                    mainCommentId, repleyCommentId, replayUserId,
                    replayUsername, "", "asktopic",floor);
        }
    }

    @Override
    public void onSubmitCommentSuccess(Result result, final String articleid,final String commentid,
                                       final String repcommentid, final String content,final  String replyuserid, String replyuserName, String categoryid,
                                       String articleType,final String floor) {
        super.onSubmitCommentSuccess(result, articleid, commentid, repcommentid, content, replyuserid, replyuserName, categoryid, articleType,floor);
        // After the base class handles a posted comment, NewsDetailManager inserts it into the
        // page right away, without reloading.
        NewsDetailManager.getInstance().showCommentImmediately(AskTopicActivity.this, webView,result, articleid, commentid, repcommentid, content,
                replyuserid, replyuserName, categoryid, articleType,floor);

    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // The ids match the fields found in getBottomView: paper_group_view0 is btnBack,
        // paper_group_view2 is tvGoodNum, layout_picture_detail_back is editLayout and back is
        // commentView.
        switch (view.getId()) {
            case R.id.paper_group_view0:
                //返回
                back();
                break;
            case R.id.paper_group_title:
                //更多弹窗
                if (askSubjectData != null) {
                    int mTextSize = SettingManager.getFontSize(getApplicationContext());
                    moreDialog.setMoreInfo(webView, mTextSize);
                    moreDialog.show();
                }
                break;
            case R.id.paper_group_view2:
                // 跳转到评论列表
                jumpToCommentsActivity();
                break;
            case R.id.layout_picture_detail_back:
                // Opens an empty top-level comment editor for the thread, but only after the topic
                // has loaded.
                if (!CheckUtils.isEmptyStr(topicId) && askSubjectData != null) {
                    startActivityToEditComment(topicId + "_asktopic_" + topicId
                                    , "", "", "", "",
                            "", "asktopic", "");
                }
                break;
            case R.id.back:
                startVoiceListen(this,"voiceComment");
                break;
        }
    }

    @Override
    protected void back() {

        // Coming from "home", the home tab is reopened. Coming from "push", it is reopened only
        // when SystemManager reports the app is not running. super.back() runs afterwards in every
        // case.
        if (!TextUtils.isEmpty(toActName)) {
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

    @Override
    protected void next() {
    }

    @Override
    protected View getCenterView() {
        // The web view is configured as soon as it is found, so the template starts loading while
        // the center view is being built.
        View centerView = getLayoutInflater().inflate(R.layout.activity_ask_detail, null);
        webView = (X5WebView) centerView.findViewById(R.id.top_bar);
        initWebView();
        return centerView;
    }


    @Override
    protected View getBottomView() {
        View bottomView;
        // isNightMode and inflater come from MActivity. Both layouts must contain every id looked
        // up below, or the casts and listener setup fail.
        if(isNightMode){
            bottomView = inflater.inflate(R.layout.onetiponebutton_layout, null);
        }else{
            bottomView = inflater.inflate(R.layout.notification_template_part_time, null);

        }


        editLayout = (RelativeLayout)bottomView.findViewById(R.id.layout_picture_detail_back);
        tvGoodNum = (TextView)bottomView.findViewById(R.id.paper_group_view2);
        btnShare = (ShareButton)bottomView.findViewById(R.id.text_comment_collect);
        btnBack = (ImageView)bottomView.findViewById(R.id.paper_group_view0);
        collectView = (CollectView)bottomView.findViewById(R.id.feedback);
        commentView = (ImageView)bottomView.findViewById(R.id.back);





        commentView.setOnClickListener(this);
        bottomView.findViewById(R.id.paper_group_title).setVisibility(View.VISIBLE);
        bottomView.findViewById(R.id.paper_group_title).setOnClickListener(this);
        // Starts at "0" until showCommentNumber replaces it.
        tvGoodNum.setText("0");
        // 10dp converted to pixels for the screen density, about 30px at density 3.
        int padding = DeviceParameter.dip2px(mContext,10f);
        collectView.setPadding(padding,padding,padding,padding);

        btnBack.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        tvGoodNum.setOnClickListener(this);
        return bottomView;
    }

    @Override
    public void onClickConfirm(String key) {
        // Voice callback. Once the topic is loaded, it opens the top-level comment editor with key
        // as the extra last argument.
        if (!CheckUtils.isEmptyStr(topicId) && askSubjectData != null) {
            startActivityToEditComment(topicId + "_asktopic_" + topicId
                            , "", "", "", "",
                    "", "asktopic", "",key);
        }
    }

    @Override
    public void onCancelClick() {

    }
}
