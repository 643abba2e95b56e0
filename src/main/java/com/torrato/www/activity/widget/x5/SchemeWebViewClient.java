/*
 * Wraps SchemeKitWebViewClient so the X5 WebView type can use its link handling, and lifts the
 * image block when a page finishes loading.
 */
package com.torrato.www.activity.widget.x5;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.torrato.www.utils.SchemeKitWebViewClient;

/**
 * The X5 client of the app's pages: links that name a news item open it in the app, as
 * SchemeKitWebViewClient does for platform web views, and a page that held back its pictures
 * shows them once loaded.
 */
public class SchemeWebViewClient extends WebViewClient {
    /**
     * One helper per client; each URL check is passed on to it unchanged.
     */
    private final SchemeKitWebViewClient scheme = new SchemeKitWebViewClient();

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return scheme.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Runs on every finished page, so images are shown again even if setLazyLoadImage(true)
        // held them back.
        view.getSettings().setBlockNetworkImage(false);
    }
}
