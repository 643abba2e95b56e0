/*
 * Sets up a WebView, attaches a POQDWebViewClient to it and loads the start URL, all from inside
 * the constructor. Creating the object is therefore enough to start loading. The constructor
 * without a flag passes the empty-string default. The client does not treat that value as
 * excluded, so article URLs on the publish host get the article layout.
 */
package com.melnedor.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class POQDWebViewInit {
    private WebView webView;
    private String urlString;
    private Activity activity;
    private RelativeLayout activity_subscribe_webview_Progessbar_Layout;
    private LinearLayout activity_subscribe_webview_layout_title;
    private RelativeLayout activity_subscribe_webview_bottom_layout;
    private RelativeLayout activity_subscribe_webview_layout_bottom_layout;
    private String flag = "";

    public POQDWebViewInit(WebView webView, RelativeLayout activity_subscribe_webview_Progessbar_Layout,
                           String urlString, LinearLayout activity_subscribe_webview_layout_title,
                           RelativeLayout activity_subscribe_webview_bottom_layout,
                           RelativeLayout activity_subscribe_webview_layout_bottom_layout, Context context) {
        super();
        this.webView = webView;
        this.urlString = urlString;
        this.activity_subscribe_webview_Progessbar_Layout = activity_subscribe_webview_Progessbar_Layout;
        this.activity_subscribe_webview_layout_title = activity_subscribe_webview_layout_title;
        this.activity_subscribe_webview_bottom_layout = activity_subscribe_webview_bottom_layout;
        this.activity_subscribe_webview_layout_bottom_layout = activity_subscribe_webview_layout_bottom_layout;
        // The flag field still holds its empty-string default here.
        initSubscribeWebView(context, flag);

    }

    public POQDWebViewInit(WebView webView, RelativeLayout activity_subscribe_webview_Progessbar_Layout,
                           String urlString, LinearLayout activity_subscribe_webview_layout_title,
                           RelativeLayout activity_subscribe_webview_bottom_layout,
                           RelativeLayout activity_subscribe_webview_layout_bottom_layout, Context context,
                           String flag) {
        super();
        this.webView = webView;
        this.urlString = urlString;
        this.activity_subscribe_webview_Progessbar_Layout = activity_subscribe_webview_Progessbar_Layout;
        this.activity_subscribe_webview_layout_title = activity_subscribe_webview_layout_title;
        this.activity_subscribe_webview_bottom_layout = activity_subscribe_webview_bottom_layout;
        this.activity_subscribe_webview_layout_bottom_layout = activity_subscribe_webview_layout_bottom_layout;
        this.flag = flag;
        // The flag is both stored and passed, so the client sees the same value.
        initSubscribeWebView(context, flag);
    }

    @SuppressLint("NewApi")
    private void initSubscribeWebView(Context context, String flag) {

        // Turns on DOM storage and JavaScript and keeps normal caching. A wide viewport with
        // overview mode makes pages fit the view's width. File access is allowed, but a file URL
        // cannot read other file URLs.
        WebSettings websetting = webView.getSettings();
        websetting.setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
        websetting.setUseWideViewPort(true);
        websetting.setLoadWithOverviewMode(true);
        websetting.setAllowFileAccess(true);
        websetting.setAllowFileAccessFromFileURLs(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setVisibility(View.VISIBLE);
        // The client is set before loadUrl, so the first page's onPageStarted already reaches it
        // and shows the spinner.
        webView.setWebViewClient(new POQDWebViewClient(webView,activity_subscribe_webview_Progessbar_Layout,
                urlString, activity_subscribe_webview_layout_title,
                activity_subscribe_webview_bottom_layout,
                activity_subscribe_webview_layout_bottom_layout, context,
                flag));
        webView.loadUrl(urlString);

    }

}
