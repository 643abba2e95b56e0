package com.tencent.smtt.sdk;

/**
 * Stand-in for Tencent X5's WebChromeClient: a platform WebChromeClient whose progress callback
 * for an X5 WebView is handed to the overload that takes com.tencent.smtt.sdk.WebView.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        if (view instanceof WebView) {
            onProgressChanged((WebView) view, newProgress);
        }
    }
}
