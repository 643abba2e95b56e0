/*
 * Shows a web page inside a detail screen, using an X5 web view that loads a URL from the
 * launching intent or, failing that, the part of the article's news link after the first "|". The
 * base class's detail responses fill in the article detail, and a parsed detail enables the bottom
 * bar of share, collect, comment count and comment edit. Network responses also request comment
 * data whose count feeds the bar. Page JavaScript reaches the object exposed as "jsObj", whose
 * methods only post messages to a Handler built in onShow. Back first walks web history, then
 * calls back(), which forwards to forward().
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.smtt.sdk.WebView;
import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.CollectView;
import com.torrato.www.activity.widget.ShareButton;
import com.torrato.www.activity.widget.x5.X5WebView;
import com.torrato.www.base.App;
import com.torrato.www.entry.Result;
import com.torrato.www.http.HttpParseUtils;
import com.torrato.www.manager.GuideHelper;
import com.torrato.www.manager.JSManager;
import com.torrato.www.manager.NewsDetailManager;
import com.torrato.www.manager.comment.CommentDataUtils;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.manager.datacounts.DataCountsUtils;
import com.torrato.www.manager.usercenter.UserCenterManager;
import com.torrato.www.utils.MLog;
import com.torrato.www.utils.VoiceUtils;

public class AdWebActivity extends DetailActivity implements View.OnClickListener, VoiceUtils.VoiceCallBack {

    private ProgressBar progressBar;

    private ShareButton btnShare;

    private CollectView btnCollect;

    private ImageView btnBack;

    private TextView tvCommentNum;

    private RelativeLayout web_layout;

    private X5WebView mWebview;

    public static final String JUMP_URL = "jump_url";//跳转地址URL
    /**
     * These codes are the Message.what values that ForJsMethods posts and the handler built in
     * onShow dispatches.
     */
    public static final int DO_SHARE = 4;
    public static final int DO_JS_SHARE = 5;
    public static final int DO_COMMENT = 6;
    public static final int TO_PAGE_COMMENT = 7;
    public static final int DO_GET_USERINFO = 8;

    /**
     * This is the JavaScript name under which ForJsMethods is registered in getCenterView.
     */
    private static final String jsObj = "jsObj";

    /**
     * Set from the intent extra, or by setUrl when that is empty; the DO_GET_USERINFO case also
     * passes it to JSManager.isOnOpenedHost.
     */
    private String jumpUrl;

    private ImageView commentView;
    private RelativeLayout commentEditLayout;

    private GuideHelper guideHelper;


    private void getIntentData() {
        // Gives null when the extra is absent, so jumpToJump loads nothing and doGetDetailResponse
        // later derives the URL itself.
        jumpUrl = getIntent().getStringExtra(JUMP_URL);
    }

    private void jumpToJump() {
        // Called from onShow for an intent URL and from doGetDetailResponse after setUrl; empty or
        // null loads nothing.
        if (!TextUtils.isEmpty(jumpUrl)) {
            mWebview.loadUrl(jumpUrl);
        }
    }

    /**
     * 如果浏览器可以回退
     * 回退到上一个页面
     */
    private void goBack() {
        // When there is no web history left, back() runs, which here is forward().
        if (mWebview.canGoBack()) {
            mWebview.goBack();//返回上一页面
        } else {
            back();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Each id here is bound in getBottomView: R.id.back starts voice listening under the
        // "voiceComment" key set up by createVoice, and the other three leave, open the comment
        // list or open the comment editor.
        switch (v.getId()) {
            case R.id.back:
                startVoiceListen(this, "voiceComment");
                break;
            case R.id.paper_group_view0:
                back();
                break;
            case R.id.paper_group_view2:
                jumpToCommentsActivity();
                break;
            case R.id.layout_picture_detail_back:
                comment();
                break;
            default:
                break;
        }
    }

    private void comment() {
        if (detail != null) {
            // Disabled to block repeat taps while the editor is open; onActivityResult enables it
            // again for any request or result code.
            commentEditLayout.setEnabled(false);
            startActivityToEditComment(detail.getId(), "", "", "", "", categoryId, articleType, "");
        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Null-checked because the layout only exists once getBottomView has run.
        if (commentEditLayout != null) {
            commentEditLayout.setEnabled(true);
        }
    }

    @Override
    protected void back() {
        forward();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guideHelper = new GuideHelper();
        // Shows the guide stored under "guide_voice_comment", the same feature the voice button in
        // the bottom bar starts.
        guideHelper.show(mContext, "guide_voice_comment");
        gestureDetector = null;
    }

    @Override
    protected void next() {
    }

    @Override
    protected View getCenterView() {
        MLog.i("WebActivity getCenterView(0");
        View centerView;
        if (isNightMode) {
            centerView = inflater.inflate(R.layout.ad_web_night, null);
        } else {
            centerView = inflater.inflate(R.layout.ad_web, null);
        }
        web_layout = (RelativeLayout) centerView.findViewById(R.id.add_by_camera);
        progressBar = (ProgressBar) centerView.findViewById(R.id.web_layout);

        // Reuses an existing web view; mWebview is only null before the first call or after
        // destroyWebView.
        if (mWebview == null) {
            mWebview = new X5WebView(this);
        }

        mWebview.setLazyLoadImage(true);

        mWebview.setWebChromeClient(mWebview.new X5WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only a value of exactly 100 hides the bar; for example 40 shows it at 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);
                }
            }
        });
        mWebview.setBackgroundColor(App.getInstance().getResources().getColor(R.color.gov_txt_rtb));
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        web_layout.addView(mWebview, lp1);
        //尝试修改webview的ua，在ua字符串最后添加我们的标识
        String ua = mWebview.getSettings().getUserAgentString();
        // For example a user agent "X" becomes "X:ycfbdaily".
        mWebview.getSettings().setUserAgentString(ua + ":ycfbdaily");
        // Only the @JavascriptInterface methods of ForJsMethods can be called from the page
        // through this name.
        mWebview.addJavascriptInterface(new ForJsMethods(), jsObj);
        mWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        back_layout.setOnClickListener(this);
        // Uses the same "voiceComment" key that onClick passes to startVoiceListen.
        createVoice(this, "voiceComment");
        return centerView;
    }

    @Override
    protected View getBottomView() {
        View bottomView;
        if (isNightMode) {
            bottomView = inflater.inflate(R.layout.onetiponebutton_layout,
                    null);
        } else {
            bottomView = inflater.inflate(R.layout.notification_template_part_time,
                    null);
        }

        btnBack = (ImageView) bottomView.findViewById(R.id.paper_group_view0);
        btnShare = (ShareButton) bottomView.findViewById(R.id.text_comment_collect);
        btnCollect = (CollectView) bottomView.findViewById(R.id.feedback);
        tvCommentNum = (TextView) bottomView.findViewById(R.id.paper_group_view2);
        commentEditLayout = (RelativeLayout) bottomView.findViewById(R.id.layout_picture_detail_back);
        commentView = (ImageView)bottomView.findViewById(R.id.back);

        btnBack.setOnClickListener(this);
        tvCommentNum.setOnClickListener(this);
        commentEditLayout.setOnClickListener(this);
        commentView.setOnClickListener(this);
        // The bar stays disabled until doGetDetailResponse has a detail; btnBack and commentView
        // are left out of setViewEnable and so stay usable.
        setViewEnable(false);
        return bottomView;
    }

    /**
     * Null until onShow runs; the ForJsMethods methods post through it.
     */
    private Handler handler;

    @Override
    public void onShow(Bundle savedInstanceState) {
        hideTitleView();
        getIntentData();
        jumpToJump();
        // The no-argument Handler binds to the looper of the thread running onShow, so work asked
        // for by page JavaScript runs there and not on the calling thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case DO_SHARE:
                        share();
                        break;
                    case DO_JS_SHARE://分享
                        // arg1 holds the platform index that ForJsMethods.share chose: 0, 1 or 2.
                        share(msg.arg1);
                        break;
                    case DO_COMMENT:
                        comment();
                        break;
                    case TO_PAGE_COMMENT://跳转到评论列表
                        jumpToCommentsActivity();
                        break;
                    case DO_GET_USERINFO://获取用户信息
                        // The user id is only pushed into the page when JSManager confirms the web
                        // view is on the host opened for jumpUrl.
                        if (JSManager.isOnOpenedHost(mWebview, jumpUrl))
                            JSManager.setUserInfo(mWebview, UserCenterManager.getUserId(AdWebActivity.this));
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the base class finishes its own destruction.
        destroyWebView();
        super.onDestroy();
    }

    private void destroyWebView() {
        // Skipped when getCenterView never ran or the view was already destroyed, so a second call
        // is harmless.
        if (web_layout != null && mWebview != null) {
            mWebview.destroy();
            web_layout.removeAllViews();
            mWebview = null;
        }
    }

    @Override
    public void doGetDetailResponse(String json, String operat, boolean isNet) {
        // The code is read before json is null-checked; 0 means the detail is parsed, and 0 or 2
        // on a network response requests comment data.
        int errorCode = NewsDetailManager.getInstance().errorCode(json, articleId);
        if (json != null) {
            if (errorCode == 0) {
                try {
                    detail = NewsDetailManager.getInstance().getNewsDetailObj(json);
                    MLog.i("detail=" + detail);
                } catch (Exception e) {
                    // A parse failure leaves detail at its earlier value, so an earlier cached
                    // detail survives.
                    e.printStackTrace();
                }
            }
            // Cached responses (isNet false) never trigger the comment request, which reports back
            // through getCommentCallback.
            if ((errorCode == 2 || errorCode == 0) && isNet) {
                CommentDataUtils.getInstance(this).getCommentData(3, articleId, "", 20, true, false, getCommentCallback);
            }
        }
        // Only when no URL is set yet: once setUrl fills jumpUrl, later responses no longer reload
        // the page. With a null detail nothing loads.
        if (TextUtils.isEmpty(jumpUrl)) {//不是外部跳转到这来
            setUrl();
            jumpToJump();
        }
        if (detail != null) {
            btnCollect.setData(detail);
            btnShare.setData(detail);
        }
        // Enables the bar only once a detail exists, including one kept from an earlier response.
        setViewEnable(detail != null);
    }

    private void setUrl() {
        if (detail != null) {
            String news_link = detail.getNews_link();
            // The first "|" splits the link: "a|b" gives "b" and "a|b|c" gives "b|c"; a link
            // without "|" leaves jumpUrl unchanged.
            int seprateIndex = news_link.indexOf("|");
            if (seprateIndex >= 0) {
                jumpUrl = news_link.substring(seprateIndex + 1, news_link.length());
            }
        }
    }

    @Override
    public boolean isLoadingCacheNow() {
        return true;
    }

    @Override
    public void doSubscribeResponse(String flag, Result result) {
    }

    @Override
    public void getDetailCommentsFinish(String json, String praise) {
        if (!TextUtils.isEmpty(json)) {
            // Stores the parsed count in the inherited count field before showing it.
            count = HttpParseUtils.parseCommentsCount(json, this);
            showCommentNum(count);
        }
    }

    private void showCommentNum(String count) {
        // Shows the larger of the server count and the locally kept count; an unparseable string
        // counts as 0. For example server "5" and local 7 show "7", and both zero shows blank
        // text.
        int dataCount = DataCountsUtils.getInstance().getCommentCount(articleId);
        int intCount = 0;
        try {
            intCount = Integer.valueOf(count);
        } catch (Exception e) {
        }
        if (intCount == 0 && dataCount == 0) {
            tvCommentNum.setText("");
        } else {
            int maxCount = Math.max(dataCount, intCount);
            tvCommentNum.setText("" + maxCount);
        }

    }

    private void setViewEnable(boolean b) {
        // Covers share, collect, comment count and comment edit.
        btnShare.setEnabled(b);
        btnCollect.setEnabled(b);
        tvCommentNum.setEnabled(b);
        commentEditLayout.setEnabled(b);
    }

    @Override
    public void onHandleIntent(Intent intent) {

    }

    @Override
    public void onClickConfirm(String data) {
        // 详情未加载时无法发表评论
        if (detail == null) {
            return;
        }
        // Disabled the same way as in comment(); onActivityResult enables it again. The voice
        // result arrives as data and is passed on to the editor.
        commentEditLayout.setEnabled(false);
        startActivityToEditComment(detail.getId(), "", "", "", "", categoryId, articleType, "", data);
    }

    @Override
    public void onCancelClick() {

    }

    /**
     * Each method only posts a message; the handler in onShow does the actual work.
     */
    class ForJsMethods {

        /**
         * js分享调用
         */
        @JavascriptInterface
        public void share(String plat) {
            Message msg = handler.obtainMessage(DO_JS_SHARE);
            // "weibo" maps to 2, "wxsession" to 0 and "wxtimeline" to 1, each with its own click
            // statistic. Any other value still sends the message with arg1 left at 0 and records
            // no statistic.
            if ("weibo".equals(plat)) {
                msg.arg1 = 2;
                StatisticUtils.setClickDb("CNT_WBSHARE_BTN", StatisticsConstants.getPublicParams());
            } else if ("wxsession".equals(plat)) {
                msg.arg1 = 0;
                StatisticUtils.setClickDb("CNT_WXSHARE_BTN", StatisticsConstants.getPublicParams());
            } else if ("wxtimeline".equals(plat)) {
                msg.arg1 = 1;
                StatisticUtils.setClickDb("CNT_WXPYQSHARE_BTN", StatisticsConstants.getPublicParams());
            }
            handler.sendMessage(msg);
        }

        /**
         * js 呼出 分享或者评论
         */
        @JavascriptInterface
        public void exhale(String exhale) {
            // Values other than "share" and "comment" post nothing.
            if ("share".equals(exhale)) {
                Message msg = handler.obtainMessage(DO_SHARE);
                handler.sendMessage(msg);
            } else if ("comment".equals(exhale)) {
                Message msg = handler.obtainMessage(DO_COMMENT);
                handler.sendMessage(msg);
            }
        }

        /**
         * 跳转到评论页面
         */
        @JavascriptInterface
        public void toPage(String comment) {
            // The argument is not used; every call opens the comment list.
            Message msg = handler.obtainMessage(TO_PAGE_COMMENT);
            handler.sendMessage(msg);
        }

        /**
         * 获取用户信息
         */
        @JavascriptInterface
        public void getUserInfo() {
            MLog.s("JSManager ::getUserInfo");
            // The reply goes back through JSManager.setUserInfo in the handler, not as a return
            // value.
            Message msg = handler.obtainMessage(DO_GET_USERINFO);
            handler.sendMessage(msg);
        }
    }

}
