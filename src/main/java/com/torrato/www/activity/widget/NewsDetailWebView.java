/*
 * Adds nothing to X5WebView; both constructors pass straight to it, so the detail page gets its
 * behaviour unchanged.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torrato.www.activity.widget.x5.X5WebView;

/**
 * The web view the news detail page renders its article in.
 */
public class NewsDetailWebView extends X5WebView {

    public NewsDetailWebView(Context context) {
        super(context);
    }

    public NewsDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
