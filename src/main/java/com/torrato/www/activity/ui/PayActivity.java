package com.torrato.www.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.activity.pdframework.util.CheckUtils;
import com.tencent.smtt.sdk.WebView;
import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.x5.SchemeWebViewClient;
import com.torrato.www.activity.widget.x5.X5WebView;
import com.torrato.www.base.App;
import com.torrato.www.utils.MLog;

public class PayActivity extends MActivity {
    private X5WebView webView;
    private LinearLayout mWeb_lay;
    public static final String TYPE_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBackBtn();
        hideNextBtn();
        hideTitleView();
        initViews();
        gestureDetector=null;
        getData();
    }

    private void initViews() {
        mWeb_lay = (LinearLayout) findViewById(R.id.img_read);
        if (webView == null) {
            // The web view is created in code, not taken from the layout, and is added to mWeb_lay
            // so that it fills it.
            webView = new X5WebView(this);
            webView.setBackgroundColor(App.getInstance().getResources().getColor(R.color.history_select_text_color_night));
        }
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWeb_lay.addView(webView, lp1);
        webView.setWebViewClient(new SchemeWebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MLog.s("WebView::" + url);
                // Returning true tells the web view that the client handled the url itself; here
                // that means either closing the page or loading the url directly.
                boolean flag = true;
                // "action://finish" closes the page; any other url is loaded in this view
                if (url.equals("action://finish")) {
                    finshAct();
                    flag = false;
                } else {
                    view.loadUrl(url);
                }
                return flag;
            }
        });
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    @Override
    protected View getCenterView() {
        View view = inflater.inflate(R.layout.pics_three, null);
        return view;
    }

    @Override
    protected View getBottomView() {
        return null;
    }
    @Override
    protected void back() {
        // Routes both the title back action and the hardware back key through the web history
        // instead of closing straight away.
        goBack();
    }

    /**
     * go back in the webview history, or close the page when there is none
     */
    public void goBack() {
        // With no web view nothing happens and the page stays open.
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finshAct();
            }
        }
    }

    @Override
    protected void next() {
        finshAct();
    }

    private void finshAct() {
        // Calls the base back() directly, because this class's back() would route to goBack again.
        super.back();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same path as the title back action.
        back();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the view is removed from its parent and destroyed while
        // the activity still exists.
        destroyWebView();
        super.onDestroy();
    }

    public void destroyWebView() {
        if (mWeb_lay != null && webView != null) {
            mWeb_lay.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * init data and load the url
     */
    private void getData() {
        String url = getIntent().getStringExtra(TYPE_URL);
        MLog.s("LoadingAdWebActivity.JUMP_URL:::" + url);
        // A missing or empty url leaves the web view blank.
        if (webView != null && CheckUtils.isNoEmptyStr(url)) {
            loadUrl(webView, url);
        }
    }

    public X5WebView getWebView() {
        return webView;
    }

    private void loadUrl(X5WebView webView, String url) {
        // Any exception from loadUrl is logged and swallowed, so the activity stays open on a
        // blank page.
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            MLog.s("有异常");
            MLog.printStackTrace(e);
        }
    }
}
