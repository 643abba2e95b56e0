/*
 * Shows a web page whose address comes from the "institution_url" argument, in a WebView built in
 * code. Loads go through StyleManager so the address carries the current day or night setting.
 * setMyStyle applies the background and reloads the page; it runs once on creation and again
 * whenever the mode changes.
 */
package com.torrato.www.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrato.www.manager.StyleManager;

/**
 * 显示arguments里"institution_url"的网页（政务大厅、机构主页），地址带上日夜间参数。
 */
public class MyLocalWebViewFragment extends Fragment {
    private WebView webView;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        url = getArguments() != null ? getArguments().getString("institution_url") : null;
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        setMyStyle();
        return webView;
    }

    /**
     * 日夜间切换后按当前模式重新加载
     */
    public void setMyStyle() {
        // Also returns before onCreateView has run or after onDestroyView has cleared the view, so
        // mode changes at those times do nothing.
        if (webView == null) {
            return;
        }
        StyleManager.getInstance().setItemBackground(webView);
        if (url != null) {
            webView.loadUrl(StyleManager.getInstance().setUrlParameterNightMode(url));
        }
    }

    @Override
    public void onDestroyView() {
        webView.destroy();
        webView = null;
        super.onDestroyView();
    }
}
