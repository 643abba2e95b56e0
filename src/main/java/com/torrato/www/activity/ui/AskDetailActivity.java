/*
 * Displays one question-and-answer detail inside an X5 WebView, with a native footer for comments,
 * sharing, back and a "more" dialog. Once the bundled HTML template finishes loading, the detail
 * is fetched; only on a network result is it rendered through JSManager, after which the share
 * data and comment count are filled and the hot comments and related questions are fetched and
 * rendered in turn. askDetailData and commentData are written by these callbacks and later read by
 * the footer clicks and by the page's calls into AskDetailJsObject. Those JavaScript calls are
 * posted to jsInterfaceHandler, so their work runs on the thread that created it in onCreate.
 */
package com.torrato.www.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.smtt.sdk.WebView;
import com.torrato.www.DDWebCache.DDRequestConfig;
import com.torrato.www.DDWebCache.DDWebCache;
import com.torrato.www.DDWebCache.DDWebCacheCallback;
import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.DetailMoreDialog;
import com.torrato.www.activity.widget.OneTipOneButtonDialog;
import com.torrato.www.activity.widget.ShareButton;
import com.torrato.www.activity.widget.x5.SchemeWebViewClient;
import com.torrato.www.activity.widget.x5.X5WebView;
import com.torrato.www.base.App;
import com.torrato.www.entry.AskDetailData;
import com.torrato.www.entry.AskListQuestion;
import com.torrato.www.entry.CommentBlock;
import com.torrato.www.entry.CommentData;
import com.torrato.www.entry.DataCount;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.Result;
import com.torrato.www.entry.ShareEntry;
import com.torrato.www.entry.result.AskDetailResult;
import com.torrato.www.entry.result.AskRelativeQuestionResult;
import com.torrato.www.entry.result.CommentResult;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.manager.AskManager;
import com.torrato.www.manager.JSManager;
import com.torrato.www.manager.SettingManager;
import com.torrato.www.manager.ShareManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.manager.comment.CommentDataUtils;
import com.torrato.www.manager.datacounts.DataCountsUtils;
import com.torrato.www.manager.praise.PraiseDataUtils;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.MLog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * 问答详情页
 */
public class AskDetailActivity extends MActivity implements View.OnClickListener {
    private X5WebView webView = null;                          // 问答详情页
    private ShareButton shareButton = null;                     // 分享按钮
    private DetailMoreDialog moreDialog = null;
    private TextView commentCount = null;                       // 评论数量
    private String askId = "";                                  // 问答id
    /**
     * Where the user came from, read from the "intent_name" extra; back() uses "home" and "push"
     * to decide whether to reopen HomeTabActivity first.
     */
    private String toActName = "";
    /**
     * Read from the "ask_status" extra; the value "0" hides the comment count and share button in
     * the footer.
     */
    private String askStatus = "";                              // 问答 状态
    private AskDetailData askDetailData = null;                 // 问答结果 数据
    private CommentData commentData = null;                     // 问答的评论数据
    /**
     * Created in onCreate, so it is bound to that thread's looper; the JavaScript callbacks post
     * to it to get back onto that thread.
     */
    private Handler jsInterfaceHandler = null;                  // js 回调接口中Handler

    protected void onCreate(Bundle savedInstanceState) {
        // getExtras() is dereferenced directly, so this screen expects to be started with at least
        // one extra.
        toActName = getIntent().getExtras().getString("intent_name");
        askStatus = getIntent().getExtras().getString("ask_status");
        askId = getIntent().getStringExtra("articleid");
        // The incoming id may carry prefixes joined by underscores; only the last segment is kept
        // as the question id.
        askId = formatId(askId);
        if (CheckUtils.isEmptyStr(askId)){
            // finish() only marks the activity to close, so the rest of onCreate still runs for an
            // empty id.
            finish();
        }
        jsInterfaceHandler = new Handler();
        super.onCreate(savedInstanceState);
        hideTitleView();
        // 初始化更多弹窗
        moreDialog = new DetailMoreDialog(this,R.style.share_dialog);
    }

    private void initWebView() {
        if (webView != null) {
            StyleManager.getInstance().setBackgound(webView);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            String ua = webView.getSettings().getUserAgentString();
            if (StyleManager.getInstance().isNightMode()){
                // Night mode is signalled to the page by appending a marker to the user agent, so
                // the HTML template can style itself before any data arrives.
                webView.getSettings().setUserAgentString(ua+";isNightMode:ycfbdaily");
            }
            // 1: 优先使用缓存
            webView.getSettings().setCacheMode(1);
            // The page reaches the native callbacks below under the global name "jsObj"; renaming
            // it breaks every call from the template.
            webView.addJavascriptInterface(new AskDetailJsObject(), "jsObj");
            webView.setWebViewClient(new SchemeWebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (webView != null) {
                        // Fetching only after the template has loaded ensures the JavaScript
                        // render functions exist when JSManager calls them. If the page finishes
                        // loading again, the detail is fetched again.
                        fetchAskDetailData();
                    }
                }
            });
            webView.loadUrl("file:///android_asset/new_detail/index.html");
        }
    }

    /**
     * 获取问答详情正文
     */
    private void fetchAskDetailData() {
        showProgress();
        DDRequestConfig config = new DDRequestConfig();
        // With askId "123" this requests the detail URL ending in "?id=123"; the response is also
        // cached under a per-question file path.
        config.setUrl(MessageFormat.format("http://api.app.example/ask/detail?id={0}", askId));
        config.setNeedCache(true);
        new DDWebCache<AskDetailResult>().getData(FileUtils.getAskDetailFilePath(askId), config, AskDetailResult.class,
                new DDWebCacheCallback<AskDetailData>() {
                    @Override
                    public void onStart(AskDetailData object, Source source) {
                    }

                    @Override
                    public void onLoading(AskDetailData object, Source source) {
                    }

                    @Override
                    public void onFinish(String json, AskDetailData object,
                                         Result result, Source source) {
                        // Only the network result is used; a callback carrying cached data falls
                        // through without rendering or hiding the progress indicator.
                        if(!isFinishing() && webView != null && Source.WEB.equals(source)) {
                            hideProgress();
                            if(object == null) {
                                ToastUtils.show(App.getInstance(), "数据获取失败");
                            } else {
                                askDetailData = object;
                                // This is the first render into the page. The follow-up fetches
                                // depend on it, and fetchAskRelatedData reads askDetailData, so
                                // the assignment above must come before them.
                                JSManager.init(webView, json, AskManager.getInstance().getAskDetailJsData(object), 3, false);
                                bindShareData();
                                showCommentCount();
                                fetchAskCommentData();
                                fetchAskRelatedData();
                            }
                        }
                    }
                });
    }

    /**
     * 获取问答评论数据
     */
    private void fetchAskCommentData() {
        DDRequestConfig config = new DDRequestConfig();
        config.setUrl("http://api.app.example/comments/hotcomments");
        HashMap<String, String> values = new HashMap<>();
        // The comment service expects a composite key of the id, "_ask_", and the id again, e.g.
        // "123_ask_123"; praise() builds the same key.
        values.put("articleid", askId+"_ask_"+askId);
        // Only the top three hot comments are requested for this page.
        values.put("count", "3");
        config.setParams(values);
        config.setNeedCache(true);
        new DDWebCache<CommentResult>().getData(FileUtils.getAskCommentFilePath(askId), config, CommentResult.class,
                new DDWebCacheCallback<CommentData>() {
                    @Override
                    public void onStart(CommentData object, Source source) {
                    }

                    @Override
                    public void onLoading(CommentData object, Source source) {
                    }

                    @Override
                    public void onFinish(String json, CommentData object,
                                         Result result, Source source) {
                    if(!isFinishing() && webView != null && object != null && Source.WEB.equals(source)) {
                        commentData = object;
                        // Keeping commentData here lets praise() later find the liked comment and
                        // bump its like count in memory.
                        JSManager.renderComment(webView, json, AskManager.getInstance().getAskDetailJsData(askDetailData), false);
                    }
                    }
                });
    }

    /**
     * 获取相关问答
     */
    private void fetchAskRelatedData() {
        DDWebCache<AskRelativeQuestionResult> ddCache = new DDWebCache<>();
        DDRequestConfig config = new DDRequestConfig();
        config.setUrl("http://api.app.example/ask/related");
        config.setNeedCache(true);
        HashMap<String,String> params = new HashMap<>();
        // Title and status come from the loaded detail, so this method must only run after
        // askDetailData has been set.
        params.put("title",askDetailData.getTitle());
        params.put("question_id",askId);
        params.put("status",askDetailData.getStatus());
        // Unlike the other two requests, this one is sent as POST with its parameters in the body.
        config.setHttpType("POST");
        config.setParams(params);
        ddCache.getData(FileUtils.getAskRelatedFilePath(askId),config, AskRelativeQuestionResult.class,
                new DDWebCacheCallback<ArrayList<AskListQuestion>>(){

                    @Override
                    public void onStart(ArrayList<AskListQuestion> object, Source source) {

                    }

                    @Override
                    public void onLoading(ArrayList<AskListQuestion> object, Source source) {

                    }

                    @Override
                    public void onFinish(String json, ArrayList<AskListQuestion> object, Result result, Source source) {
                        if(!isFinishing() && webView != null && object != null && Source.WEB.equals(source)) {
                            try {
                                // The parsed list is not used for rendering; the raw "data" array
                                // is taken from the response JSON and serialized back to a string
                                // for the page.
                                JSONArray array = NBSJSONObjectInstrumentation.init(json).optJSONArray("data");
                                JSManager.renderAskRelatedData(webView, (!(array instanceof JSONArray) ? array.toString() : NBSJSONArrayInstrumentation.toString(array)), "", false);
                            } catch (Exception e) {
                                // A parse or render failure is only printed, leaving the related
                                // section empty without affecting the rest of the page.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void bindShareData() {
        // Called from the detail callback; it also relies on shareButton having been found by
        // getBottomView.
        if(askDetailData != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("id", askDetailData.getQuestion_id());
            hashMap.put("share_title", askDetailData.getTitle());
            hashMap.put("SHARE_DESC", askDetailData.getShare_slogan());
            hashMap.put("share_img_url", askDetailData.getShare_logo());
            hashMap.put("shareUrl", askDetailData.getShare_url());
            shareButton.setData(hashMap);
        }
    }

    private void showCommentCount() {
        if(askDetailData != null && commentCount != null) {
            // Shows the formatted comment number followed by the suffix "评".
            commentCount.setText(CommonUtils.getNumberFormat(askDetailData.getComment_num())+"评");
        }
    }

    /**
     * Returns the text after the last underscore. For example, "news_ask_123" splits to
     * ["news","ask","123"] and gives "123". "123" has no underscore and is returned unchanged.
     * "abc_" splits to ["abc"] because trailing empty parts are dropped, so with only one part it
     * is returned unchanged. Null or empty input is returned as is.
     */
    private String formatId(String id){
        if(!CheckUtils.isEmptyStr(id)){
            if(id.contains("_")){
                String[] s = id.split("_");
                if(s.length > 1){
                    return s[(s.length - 1)];
                }
            }
        }
        return id;
    }

    @Override
    public void onClick(View view) {
        // Reports the click to the NBS event tracer before the view id is handled.
        NBSEventTrace.onClickEvent(view);

        switch (view.getId()){
            case R.id.tab_line:// 评论区
                // Opening the discussion screen needs the title from the loaded detail, so taps
                // before the detail arrives do nothing.
                if (askDetailData != null) {
                    Intent intent = new Intent(this,AskDiscussActivity.class);
                    intent.putExtra("ask_id",askId);
                    intent.putExtra("title",askDetailData.getTitle());
                    startActivity(intent);
                }
                break;
            case R.id.bg:// 返回
                back();
                break;
            case R.id.tv_newsTitle:// 更多
                // The dialog gets the WebView and the saved font size so it can apply text size
                // changes to the page; like the comment tap, it is ignored until the detail has
                // loaded.
                if (askDetailData != null) {
                    int mTextSize = SettingManager.getFontSize(getApplicationContext());
                    moreDialog.setMoreInfo(webView,mTextSize);
                    moreDialog.show();
                }
                break;
        }
    }

    protected void back() {
        if (!TextUtils.isEmpty(toActName)) {
            if (toActName.equals("home")) {
                // Coming from the home screen, HomeTabActivity is started again before this screen
                // closes.
                Intent intent = new Intent(this, HomeTabActivity.class);
                startActivity(intent);
            } else if (toActName.equals("push")) {
                // Coming from a push, the home screen is only started when SystemManager reports
                // the app is not already running, so the user does not land outside the app.
                if (!SystemManager.getInstance().isAppRunning()) {
                    Intent intent = new Intent(this, HomeTabActivity.class);
                    startActivity(intent);
                }
            }
        }
        // The parent back handling always runs, whatever the origin.
        super.back();
    }

    protected void next() {

    }

    @Override
    protected View getCenterView() {
        // The WebView is found and initialised while the center view is built, so the template
        // starts loading as soon as the layout is created.
        View centerView = getLayoutInflater().inflate(R.layout.activity_ask_detail, null);
        webView = (X5WebView) centerView.findViewById(R.id.top_bar);
        initWebView();
        return centerView;
    }

    @Override
    protected View getBottomView() {
        View bottomView = getLayoutInflater().inflate(R.layout.layout_ask_footer_night, null);
        ImageView back = (ImageView) bottomView.findViewById(R.id.bg);
        ImageView fontSize = (ImageView) bottomView.findViewById(R.id.tv_newsTitle);
        commentCount = (TextView) bottomView.findViewById(R.id.tab_line);
        shareButton = (ShareButton) bottomView.findViewById(R.id.main_line);
        // The TextView showing the count doubles as the button that opens the discussion screen.
        commentCount.setOnClickListener(this);
        back.setOnClickListener(this);
        fontSize.setOnClickListener(this);
        if (isNightMode) {
            back.setImageResource(R.drawable.btn_collect_delete);
            fontSize.setImageResource(R.drawable.skin_reply_submit_bt);
            ((GradientDrawable) commentCount.getBackground()).setStroke(1, Color.parseColor("#303d4c"));
        } else {
            back.setImageResource(R.drawable.skin_mylove_more_night);
            fontSize.setImageResource(R.drawable.skin_register_message_night);
            ((GradientDrawable) commentCount.getBackground()).setStroke(1, Color.parseColor("#999999"));
        }
        // For status "0" the count and share button are made INVISIBLE rather than GONE, so the
        // footer layout keeps their space.
        if ("0".equals(askStatus)) {
            commentCount.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
        }
        return bottomView;
    }

    /**
     * 提示 弹窗
     */
    private void showFirst(String message, String okMessage) {
        // Shows a one-button dialog whose message and button text are passed in by the caller.
        OneTipOneButtonDialog dialog = new OneTipOneButtonDialog(this, R.style.dm_alert_dialog);
        dialog.getMessage().setText(message);
        dialog.getOk().setText(okMessage);
        dialog.show();
    }

    /**
     * 启动CommentsActivity
     */
    private static void jumpToCommentsActivity(Context context, GroupData groupData){
        // Opens the comments screen for a news item, passing its id, short title, timestamp,
        // category id and type as extras.
        Intent intent = new Intent(context, CommentsActivity.class);
        intent.putExtra("news_id", groupData.getId());
        intent.putExtra("news_title", groupData.getShort_title());
        intent.putExtra("news_time", groupData.getNews_timestamp());
        intent.putExtra("tagid", groupData.getCategory_id());
        intent.putExtra("news_type", groupData.getType());
        if (TextUtils.isEmpty(groupData.getComment_count())) {
            // An empty comment count is sent as "0" so the comments screen always receives a
            // number string.
            intent.putExtra("comment_count", "0");
        }else{
            intent.putExtra("comment_count", groupData.getComment_count());
        }
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(
                R.anim.common_in_from_right, R.anim.common_out_to_left);
    }

    /**
     * js  回调接口
     */
    class AskDetailJsObject {
        @JavascriptInterface
        public void hideLoading(){
        }
        @JavascriptInterface
        public void onRenderFinish(){

        }
        @JavascriptInterface
        public void relatedAsk(final String askId, String title) {
            jsInterfaceHandler.post(new Runnable() {
                @Override
                public void run() {
                    MLog.i("relatedAsk");
                    // A new instance of this screen is opened with only "articleid", so toActName
                    // is null and askStatus is null. Back then only finishes it, and the footer is
                    // never hidden.
                    Intent intent = new Intent(AskDetailActivity.this, AskDetailActivity.class);
                    intent.putExtra("articleid",askId);
                    startActivity(intent);
                }
            });
        }
        @JavascriptInterface
        public void praiseArticle(final String id, String extra) {
            MLog.i("ppppp id="+id);
            jsInterfaceHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The like is sent to the server first; the local count and result are only
                    // updated on success, and failures are silently ignored.
                    AskManager.getInstance().supportAsk(id, AskDetailActivity.this, new NetCallBack() {
                        @Override
                        public void onSuccess(int tag, Object object, Result r) {
                            // Records one extra like for this id, starting from the like count in
                            // the loaded detail.
                            DataCountsUtils.getInstance().addCount(id,askDetailData.getLike_num(), DataCount.TYPE_LIKE,1);
                            Intent intent = new Intent();
                            intent.putExtra("id",id);
                            // Returning RESULT_OK with the id lets the opening screen know which
                            // item was liked.
                            setResult(RESULT_OK,intent);
                        }

                        @Override
                        public void onFailure(int tag, Throwable e, Result r) {

                        }

                        @Override
                        public void onNetworkUnavailable(int tag) {

                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void share(final String plat) {
            jsInterfaceHandler.post(new Runnable() {
                @Override
                public void run() {
                    ShareEntry shareEntry = new ShareEntry();
                    // The share content is read from askDetailData, so sharing relies on the
                    // detail having been loaded.
                    shareEntry.setId(askDetailData.getQuestion_id());
                    shareEntry.setTitle(askDetailData.getTitle());
                    shareEntry.setDesc(askDetailData.getShare_slogan());
                    shareEntry.setShare_url(askDetailData.getShare_url());
                    shareEntry.setShare_logo(askDetailData.getShare_logo());
                    int pos = 0;
                    if ("weibo".equals(plat)) {
                        pos = 2;
                    } else if ("wxsession".equals(plat)) {
                        pos = 0;
                    } else if ("wxtimeline".equals(plat)) {
                        pos = 1;
                    }
                    ShareManager shareManager = new ShareManager(mContext);
                    shareManager.doShare(pos,shareEntry,false);
                }
            });
        }

        @JavascriptInterface
        public void praise(final String cmtId, String extra) {
            jsInterfaceHandler.post(new Runnable() {
                @Override
                public void run() {
                    CommentDataUtils instance = CommentDataUtils.getInstance(AskDetailActivity.this);
                    // The request uses the same composite article key as fetchAskCommentData, e.g.
                    // "123_ask_123", plus the comment id.
                    instance.supportComment(5, new NetCallBack() {
                        @Override
                        public void onNetworkUnavailable(int tag) {
                        }

                        @Override
                        public void onSuccess(int tag, Object object, Result r) {
                            // Local state is only touched when the server reports error code 0.
                            if(r != null && r.getErrorCode() == 0) {
                                // Relies on commentData having been filled by fetchAskCommentData;
                                // only the first comment whose id matches is updated.
                                for (CommentBlock cmt : commentData.getComments()) {
                                    if (cmt.getComment_id().equals(cmtId)) {
                                        try {
                                            // An empty like count becomes "1"; otherwise it is
                                            // parsed and incremented, so "4" becomes 5. The new
                                            // value is saved both to PraiseDataUtils and to the
                                            // in-memory comment.
                                            if (TextUtils.isEmpty(cmt.getLike_num())) {
                                                PraiseDataUtils.savePraiseCommentId(cmt.getComment_id(), true, "1");
                                                cmt.setLike_num("1");
                                            } else {
                                                int num = Integer.parseInt(cmt.getLike_num()) + 1;
                                                PraiseDataUtils.savePraiseCommentId(cmt.getComment_id(), true, num + "");
                                                cmt.setLike_num(String.valueOf(num));
                                            }
                                        } catch(Exception e) {
                                            // A non-numeric like count makes parseInt throw; the
                                            // comment is then left unchanged and the loop still
                                            // stops.
                                            e.printStackTrace();
                                        }
                                        break;
                                    }
                                }
                                // Every praised comment id for this question is kept in one file
                                // as a comma-separated string.
                                String filePath = FileUtils.getFileUrl("praise_record", askId);
                                String praises = (String) FileUtils.unserializeObject(filePath);
                                if (TextUtils.isEmpty(praises)) {
                                    // The first praise stores the bare id, e.g. "c1"; later
                                    // praises append, giving "c1,c2". Ids are appended without a
                                    // duplicate check.
                                    FileUtils.serializeObject(filePath, cmtId);
                                } else {
                                    FileUtils.serializeObject(filePath, new StringBuffer(praises).append(",").append(cmtId).toString());
                                }
                            }
                        }

                        @Override
                        public void onFailure(int tag, Throwable e, Result r) {
                        }
                    }, askId+"_ask_"+askId, cmtId);
                }
            });
        }
    }
}
