/*
 * Shows the comment list of one article inside a WebView that loads a bundled HTML page and is
 * filled through JavaScript calls. The activity reads the article id, title, category, type and
 * comment count from the intent, inflates the day or night layout, configures the WebView and
 * exposes ForJsMethods so the page can fetch more comments, praise a comment, share, or start a
 * reply. When the page finishes loading, the first batch of comments is requested. Pull-to-refresh
 * repeats that request, and pull-up hands off to the page through JSManager.getNewCommentId.
 * doGetCommentsListRequest replaces the list when no last id is given and appends otherwise.
 * Bridge methods run on a background thread, so sharing is passed to the UI thread through the
 * Handler built in onCreate.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.DetailsDispatcher;
import com.torrato.www.activity.widget.ShareDialog;
import com.torrato.www.activity.widget.pulltorefreshwebview.PullToRefreshLayout;
import com.torrato.www.activity.widget.pulltorefreshwebview.PullableWebView;
import com.torrato.www.base.App;
import com.torrato.www.entry.Result;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.manager.GuideHelper;
import com.torrato.www.manager.JSManager;
import com.torrato.www.manager.NewsDetailManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.comment.CommentDataUtils;
import com.torrato.www.manager.comment.OnSubmitCommentListener;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.MLog;
import com.torrato.www.utils.VoiceUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表类
 */
public class CommentsActivity extends MActivity implements View.OnClickListener, OnSubmitCommentListener, VoiceUtils.VoiceCallBack {
    private RelativeLayout layout_footer;
    private PullableWebView webView;
    private PullToRefreshLayout layout;
    private RelativeLayout editLayout;
    private ShareDialog shareDialog;
    /**
     * Created in onCreate; ForJsMethods posts messages to it, so bridge calls that arrive before
     * it exists have nowhere to go.
     */
    private Handler handler;
    private TextView tvEmptyTxt;

    private GuideHelper guideHelper;

    private TextView tvTitle;

    /**
     * These defaults are overwritten in getIntentData, where getStringExtra returns null for any
     * missing extra; only commentCount is then reset to "0".
     */
    String articleId = "";
    String articleType = "";
    String title = "";
    String time = "";
    String tagid = "";
    String commentCount = "";

    private ImageView btnBack;
    private ImageView commentView;

    private GestureDetector gestureDetector;

    /**
     * Nothing in this class changes it from 0, so the check in loadMore passes and every load-more
     * request is served.
     */
    private int mCurrentTab = 0;


    /**
     * 新闻编号
     */
    public static final String NEWS_ID = "news_id";

    /**
     * 新闻标题
     */
    public static final String NEWS_TITLE = "news_title";

    /**
     * 新闻时间
     */
    public static final String NEWS_TIME = "news_time";

    /**
     * 新闻所属栏目
     */
    public static final String NEWS_TAGID = "tagid";

    /**
     * 新闻类型
     */
    public static final String NEWS_TYPE = "news_type";

    /**
     * Intent key for the comment count; a missing or empty value becomes "0".
     */
    public static final String NEWS_COMMENT_COUNT = "comment_count";

    /**
     * 显示分享框的消息what
     */
    public static final int DO_JS_COMMENT_SHARE = 1;

    /**
     * 隐藏webview 的 loading页面
     */
    public static final int HIDE_LOADING_VIEW = 2;


    /**
     * Request and response codes for the edit-comment screen; onActivityResult re-enables the edit
     * bar whatever code comes back.
     */
    public static final int COMMENT_EDIT_REQUEST_CODE = 10001;
    /**
     * Global name under which the page script reaches the ForJsMethods bridge.
     */
    private static final String jsObj = "jsObj";
    public static final int COMMENT_EDIT_RESPONSE_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitleView();
        hideNextBtn();
        // Intent data is read before init and before the Handler exists, so articleId and tagid
        // are set before any comment request can run.
        getIntentData();
        init();

        // The no-argument Handler binds to the looper of the creating thread, here the main
        // thread, so handleMessage may touch the dialog even though the messages come from the
        // JavaScript bridge thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case DO_JS_COMMENT_SHARE:
                        HashMap<String, String> map = (HashMap<String, String>) msg.obj;
                        // Repeated share taps from the page are ignored while the dialog is
                        // already open.
                        if (!shareDialog.isShowing()) {
                            // The dialog gets the article title from the intent, with <br> already
                            // turned into line breaks, plus the text and URL sent by the page.
                            shareDialog.setCommentData("", title, map.get("text"),
                                        map.get("shareUrl"));
                            shareDialog.show();
                        }
                        break;
                }
            }
        };

        // Registers voice input under the key "voiceComment"; onClick starts listening with the
        // same key.
        createVoice(this, "voiceComment");

    }

    /**
     * 评论列表刷新完毕，进行数据展示
     */
    private void showRefreshData(int tag, String jsonStr, String praises) {
        // Non-empty data hides the empty-state text and ends the refresh with 0, while failure
        // paths elsewhere pass 1. Tag 1 renders the newest comments and tag 2 the hot ones; any
        // other tag renders nothing. Empty data only shows the empty-state text.
        if (!TextUtils.isEmpty(jsonStr)) {
            tvEmptyTxt.setVisibility(View.GONE);
            layout.refreshFinish(0);
            // Extra page data for this article is fetched again on every refresh and passed to the
            // render call next to the comment JSON.
            String addData = NewsDetailManager.getInstance().getJSData(articleId, null);
            switch (tag) {
                case 1:

                    JSManager.renderNewComment(webView, jsonStr, addData);
                    break;
                case 2:
                    JSManager.renderHotComment(webView, jsonStr, addData);
                    break;
            }
        } else {
            tvEmptyTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only tag 1 appends. The scroll and loadmoreFinish calls run even when the data is empty, so
     * the pull-up footer is always released.
     */
    private void showLoadMoreData(int tag, String jsonStr, String praises) {
        if (!TextUtils.isEmpty(jsonStr)) {
            switch (tag) {
                case 1:
                    String addData = NewsDetailManager.getInstance().getJSData(articleId, null);
                    JSManager.renderNewCommentAppend(webView, jsonStr, addData);
                    break;
            }
        }
        webView.scrollToPx();
        layout.loadmoreFinish(0);
    }

    @Override
    protected void next() {
    }


    @Override
    protected View getCenterView() {
        // Picks the night or day layout from isNightMode, binds the views, then builds the share
        // dialog and configures the WebView. webView must be bound before initWebView runs.
        View centerView;
        if (isNightMode) {
            centerView = inflater.inflate(R.layout.comment_list_act_night, null);
            layout_footer = (RelativeLayout) inflater.inflate(R.layout.layout_myload_footer, null);
        } else {
            centerView = inflater.inflate(R.layout.comment_list_act, null);
            layout_footer = (RelativeLayout) inflater.inflate(R.layout.layout_mycomment_night, null);
        }
        tvTitle = (TextView) centerView.findViewById(R.id.commentView);
        webView = (PullableWebView) centerView.findViewById(R.id.comment_list_act_pull_layout);
        layout = (PullToRefreshLayout) centerView.findViewById(R.id.comment_list_act_title);
        tvEmptyTxt = (TextView) centerView.findViewById(R.id.comment_list_act_webview);

        shareDialog = new ShareDialog(this, R.style.share_dialog);
        initWebView();

        return centerView;
    }

    /**
     * 返回底部栏
     */
    @Override
    protected View getBottomView() {
        // All three bottom controls share this activity as their click listener; onClick tells
        // them apart by view id.
        View bottomView;
        if (isNightMode) {
            bottomView = inflater.inflate(R.layout.comment_list_bottom_night, null);
        } else {
            bottomView = inflater.inflate(R.layout.comment_list_bottom, null);
        }
        btnBack = (ImageView) bottomView.findViewById(R.id.comment_list_bottom_layout);
        btnBack.setOnClickListener(this);

        editLayout = (RelativeLayout) bottomView.findViewById(R.id.comment_list_bottom_back);
        editLayout.setOnClickListener(this);

        commentView = (ImageView) bottomView.findViewById(R.id.back);
        commentView.setOnClickListener(this);
        return bottomView;
    }

    /**
     * 获取传递过来的数据
     */
    private void getIntentData() {
        // getStringExtra returns null when the key is absent, so these fields can be null, unlike
        // their empty-string defaults.
        articleId = getIntent().getStringExtra(NEWS_ID);
        title = getIntent().getStringExtra(NEWS_TITLE);
        time = getIntent().getStringExtra(NEWS_TIME);

        tagid = getIntent().getStringExtra(NEWS_TAGID);
        articleType = getIntent().getStringExtra(NEWS_TYPE);
        commentCount = getIntent().getStringExtra(NEWS_COMMENT_COUNT);

        if (CheckUtils.isEmptyStr(commentCount)) {
            commentCount = "0";
        }

        if (CheckUtils.isNoEmptyStr(title)) {
            // Every "<br>" becomes a newline, so "Line one<br>Line two" shows on two lines.
            title = title.replaceAll("<br>", "\n");
            tvTitle.setText(title);
        }
    }

    private void init() {
        // Shows the onboarding guides stored under these two keys.
        guideHelper = new GuideHelper();
        guideHelper.show(mContext, "guide_comment", "guide_voice_comment");

        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh always passes an empty lastId, which the success callback treats as
                // "replace the list".
                doGetCommentsListRequest(articleId, 1, "", tagid); //获取最新评论
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more is driven from the page side; this call goes to the page, and the
                // bridge method loadMore then carries the id to fetch after.
                JSManager.getNewCommentId(webView);
            }
        });
    }

    /**
     * 设置webview参数
     */

    private void initWebView() {
        webView.setBackgroundColor(App.getInstance().getResources().getColor(R.color.gov_txt_rtb));
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.setEnablePullDown(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        // JavaScript must be on both for the jsObj bridge and for the JSManager render calls that
        // fill the page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        // 加载增加夜间标示

        String ua = webSettings.getUserAgentString();
        if (StyleManager.getInstance().isNightMode()) {
            // In night mode a marker is appended to the user agent string, where the page script
            // can read it.
            webSettings.setUserAgentString(ua + ";isNightMode:ycfbdaily");

        }

        // Online, the normal cache policy applies. Offline, cached copies are used even when
        // stale, and the network only when nothing is cached.
        if (CommonUtils.isNetworkConnected(App.getInstance())) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Network images stay blocked while the page loads; onPageFinished lifts the block.
        webSettings.setBlockNetworkImage(true); // 缓慢加载图片
        // The bridge is registered before loadUrl, so it is present when the page script first
        // runs.
        webView.addJavascriptInterface(new ForJsMethods(), jsObj);

        if (StyleManager.getInstance().isNightMode()) {
            webView.loadUrl("file:///android_asset/new_detail/index.html");
        } else {
            webView.loadUrl("file:///android_asset/new_detail/index.html");
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself; true means the link was
                // routed to a native detail screen.
                boolean handled = false;
                if (!TextUtils.isEmpty(url)) {

                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();
                    if (scheme != null && !TextUtils.isEmpty(uri.getQuery()) && !TextUtils.isEmpty(uri.getQueryParameter("news_link"))) {
                        String type = uri.getQueryParameter("type");
                        String news_link = uri.getQueryParameter("news_link");
                        String redirect_id = uri.getQueryParameter("redirect_id");
                        String category_id = uri.getQueryParameter("category_id");
                        String isGovDetail = uri.getQueryParameter("isGovDetail");
                        // app屏蔽 "31" 与 "3" 类型的链接
                        if (!news_link.equals("31") && !news_link.equals("3")) {
                            HashMap<String, String> extension = new HashMap<String, String>();
                            // isGovDetail=1 adds a gov_detail marker to the extras handed to the
                            // dispatcher.
                            if ("1".equals(isGovDetail)) {
                                extension.put("gov_detail", "gov_detail");
                            }
                            extension.put("id", redirect_id);

                            // Concatenating with "" turns a missing category_id into the text
                            // "null".
                            DetailsDispatcher.doJump(view.getContext(), "" + category_id, news_link + "|" + redirect_id, type, "",
                                    extension);

                            handled = true;
                        }
                    } else {
                        MLog.i("SchemeWebViewClient111 444 id=" + url);
                    }
                }
                return handled;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Lifts the image block set in initWebView now that the page is ready.
                view.getSettings().setBlockNetworkImage(false);
                MLog.i("onPageFinish url=" + url);

                NewsDetailManager.getInstance().getJSData(articleId, null);

                // The first comment request is sent only after the page has loaded, so the render
                // calls have a page to run against.
                doGetCommentsListRequest(articleId, 1, "", tagid);
            }
        });

    }

    /**
     * Methods exposed to the page as jsObj. The WebView calls them on its own background thread,
     * not the UI thread.
     */
    class ForJsMethods {

        @JavascriptInterface
        public void onRenderFinish() {
        }

        @JavascriptInterface
        public void loadMore(String id) {

            if (mCurrentTab == 0) {
                doGetCommentsListRequest(articleId, 1, id, tagid);
            }
        }

        @JavascriptInterface
        public void showToast(String message) {
            ToastUtils.show(App.getInstance(), message);
        }

        /**
         * info1 and info2 are pipe-separated strings. An empty info2 means a reply to a main
         * comment; otherwise info1 is the floor being answered and info2 is its main comment.
         */
        @JavascriptInterface
        public void comment(String info1, String info2) {
            if (TextUtils.isEmpty(info2)) {
                commentMain(info1);
            } else {
                repley(info1, info2);
            }

        }

        /**
         * 点赞
         *
         * @param commentId
         * @param flag
         */
        @JavascriptInterface
        public void praise(final String commentId, final String flag) {
            // Sends the praise request with tag 5. Only when the result has error code 0 and flag
            // is "1" is the comment id added to this article's praise_record file, as a
            // comma-separated list: "12" becomes "12,34" after praising 34.
            // doGetCommentsListRequest reads this list back. Any other flag sends the request
            // without recording it.
            CommentDataUtils.getInstance(CommentsActivity.this).supportComment(
                    5, new NetCallBack() {
                        @Override
                        public void onSuccess(int tag, Object object, Result r) {
                            if (r != null && r.getErrorCode() == 0) {
                                if ("1".equals(flag)) {
                                    String filePath = FileUtils.getFileUrl("praise_record", articleId);
                                    String praises = (String) FileUtils.unserializeObject(filePath);
                                    if (TextUtils.isEmpty(praises)) {
                                        FileUtils.serializeObject(filePath, commentId);
                                    } else {
                                        FileUtils.serializeObject(filePath, new StringBuffer(praises).append(",")
                                                .append(commentId).toString());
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
                    }, "", commentId);
        }

        @JavascriptInterface
        public boolean isNightMode() {
            // Lets the page ask for the night-mode state directly instead of parsing the user
            // agent.
            return StyleManager.getInstance().isNightMode();
        }

        @JavascriptInterface
        public void shareComment(String shareUrl, String text) {
            // Packs the URL and text into a map for the Handler, which shows the dialog on the UI
            // thread.
            Message msg = handler.obtainMessage(DO_JS_COMMENT_SHARE);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("shareUrl", shareUrl);
            map.put("text", text);

            msg.obj = map;
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void hideLoading() {
            Message msg = handler.obtainMessage(HIDE_LOADING_VIEW);
            handler.sendMessage(msg);
        }

    }

    @Override
    public void onClick(View view) {
        // Reports the click to the NBS tracing agent before it is handled.
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.back:
                startVoiceListen(this, "voiceComment");
                break;
            case R.id.comment_list_bottom_layout:
                back();
                break;

            case R.id.comment_list_bottom_back:
                // The edit bar stays disabled until onActivityResult, so repeated taps cannot open
                // several edit screens.
                editLayout.setEnabled(false);
                startActivityToEditComment(articleId, "", "", "", "", tagid, articleType, "");
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the edit screen re-enables the edit bar, whatever the request or result
        // code.
        editLayout.setEnabled(true);
    }

    /**
     * 获取评论列表
     *
     * @param lastId 为空时刷新，否则从该评论之后加载更多
     */
    private void doGetCommentsListRequest(final String newsId, int tag, final String lastId, String tagid) {
        // Asks for 20 comments after lastId. On success it builds a {"praise": list} object from
        // the praise_record file, switches pull-up on or off from hasMoreData and sets the page
        // tip. An empty lastId then replaces the list through showRefreshData, and any other value
        // appends through showLoadMoreData. A null response object changes nothing.
        CommentDataUtils.getInstance(CommentsActivity.this).getCommentData(
                tag, newsId, lastId, 20, true, false,
                new NetCallBack() {
                    @Override
                    public void onSuccess(int tag, Object object, Result r) {
                        if (object != null) {
                            String jsonStr = (String) object;
                            String maxid = lastId;
                            JSONObject obj = new JSONObject();
                            try {
                                String filePathNew = FileUtils.getFileUrl(
                                        "praise_record", newsId);
                                String praise = (String) FileUtils.unserializeObject(filePathNew);
                                if (TextUtils.isEmpty(praise)) {
                                    obj.put("praise", "");
                                } else {
                                    obj.put("praise", praise);
                                }

                                //是否有更多数据的逻辑
                                MLog.i("onSuccess isHasMoreData()="+r.isHasMoreData());
                                // With more data, pull-up is enabled and tip 0 is shown. Otherwise
                                // pull-up is disabled and tip 1 is shown, unless the error code is
                                // 1.
                                if( r.isHasMoreData() ){
                                    webView.setEnablePullUp(true);
                                    JSManager.commentTip(webView,0);
                                }else{
                                    webView.setEnablePullUp(false);
                                    if(r.getErrorCode()!=1){
                                        JSManager.commentTip(webView,1);
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Uses the captured lastId, so a request that started as load-more
                            // appends even if the list was refreshed in the meantime.
                            if (TextUtils.isEmpty(maxid)) { //刷新，初始化数据
                                showRefreshData(tag, jsonStr, !(obj instanceof JSONObject) ? obj.toString()
                                        : NBSJSONObjectInstrumentation.toString(obj));
                            } else { //加载更多
                                showLoadMoreData(tag, jsonStr, !(obj instanceof JSONObject) ? obj.toString()
                                        : NBSJSONObjectInstrumentation.toString(obj));
                            }
                        }
                    }

                    @Override
                    public void onNetworkUnavailable(int tag) {
                        // Called at once on the thread that asked, the page's script thread for
                        // load-more, so the layout is finished on the UI thread.
                        if (!TextUtils.isEmpty(lastId)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    layout.loadmoreFinish(1);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int tag, Throwable t, Result r) {
                        // Only a load-more failure releases the footer, with 1. A failed refresh
                        // leaves the refresh layout as it was.
                        if (!TextUtils.isEmpty(lastId)) {
                            layout.loadmoreFinish(1);
                        }
                    }
                });
    }

    @Override
    public void onCancelClick() {

    }

    /**
     * info1 must have at least three pipe-separated parts, id|userId|name, or indexing throws.
     * "101|7|name" opens the editor with 101 as both main and reply comment id and an empty floor.
     */
    public void commentMain(String info1) {
        String array_info[] = info1.split("\\|");
        String mainCommentId = array_info[0];
        String mainUserId = array_info[1];
        String mainUsername = array_info[2];

        MLog.i("commentMain info1=" + info1);

        MLog.i("commentMain mainCommentId=" + mainCommentId);
        MLog.i("commentMain mainUserId=" + mainUserId);
        MLog.i("commentMain mainUsername=" + mainUsername);

        startActivityToEditComment(articleId, mainCommentId, mainCommentId, mainUserId, mainUsername, tagid, articleType, "");

    }

    /**
     * info1 needs four parts, id|userId|name|floor, and info2 starts with the main comment id. For
     * example info1 "205|9|name|3" and info2 "101|7" reply to comment 205 on floor 3 under main
     * comment 101.
     */
    public void repley(String info1, String info2) {

        MLog.i("repley info1=" + info1);
        MLog.i("repley info2=" + info2);

        String array_info1[] = info1.split("\\|");
        //回复
        String array_info2[] = info2.split("\\|");

        //回复楼层信息
        String repleyCommentId = array_info1[0];
        String replayUserId = array_info1[1];
        String replayUsername = array_info1[2];
        String floor = array_info1[3];

        //主评论
        String mainCommentId = array_info2[0];
        String mainUserId = array_info2[1];

        startActivityToEditComment(articleId, mainCommentId, repleyCommentId, replayUserId, replayUsername, tagid, articleType, floor);
    }

    @Override
    public void onSubmitCommentSuccess(Result result, String articleid, String commentid,
                                       String repcommentid, String content, String replyuserid,
                                       String replyuserName, String categoryid, String articleType, String floor) {
        // NewsDetailManager inserts the new comment into the current page, so the list shows it
        // without a reload.
        NewsDetailManager.getInstance().showCommentImmediately(this, webView, result, articleid, commentid, repcommentid
                , content, replyuserid, replyuserName, categoryid, articleType, floor);
    }

    @Override
    public void onClickConfirm(String key) {
        editLayout.setEnabled(false);
        startActivityToEditComment(articleId, "", "",
                "", "", tagid, articleType, "", key);
    }
}
