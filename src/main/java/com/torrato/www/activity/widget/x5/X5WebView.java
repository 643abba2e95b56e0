/*
 * Sets up the X5 web view in both constructors through init: scripts, DOM storage, UTF-8 as the
 * default encoding, and a SchemeWebViewClient. setLazyLoadImage works with that client to delay
 * images until the page has loaded.
 */
package com.torrato.www.activity.widget.x5;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view: scripts and storage on, UTF-8, and SchemeWebViewClient until the screen sets
 * its own client.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Set last, during construction, so a client set later by a caller replaces it.
        setWebViewClient(new SchemeWebViewClient());
    }

    /**
     * With lazy loading, pictures wait until the page has loaded (SchemeWebViewClient shows them).
     */
    public void setLazyLoadImage(boolean lazy) {
        // Lifting the block depends on SchemeWebViewClient's onPageFinished, so a replacement
        // client that does not do this leaves images blocked.
        getSettings().setBlockNetworkImage(lazy);
    }

    /**
     * The chrome client screens extend for this view.
     */
    public class X5WebChromeClient extends WebChromeClient {
    }
}
