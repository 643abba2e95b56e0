/*
 * Intercepts links loaded in a WebView and turns those with a non-empty "type" query parameter
 * into in-app navigation through DetailsDispatcher.doJump. It returns true for those links so the
 * WebView does not load them. Links with no scheme or no type, and links whose news_link is "31"
 * or "3", return false and load normally.
 */
package com.torrato.www.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrato.www.activity.listener.DetailsDispatcher;

import java.util.HashMap;

public class SchemeKitWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        MLog.i("schemeUrl=" + url);
        boolean flag = false;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // A relative link parses with a null scheme and falls through to normal loading.
        if (scheme != null && !TextUtils.isEmpty(uri.getQueryParameter("type"))) {
            String type = uri.getQueryParameter("type");
            String news_link = uri.getQueryParameter("news_link");
            String redirect_id = uri.getQueryParameter("redirect_id");
            String category_id = uri.getQueryParameter("category_id");
            String isGovDetail = uri.getQueryParameter("isGovDetail");//是否为政务详情
            if ("31".equals(news_link) || "3".equals(news_link)) {
                return false;
            }
            flag = true;
            HashMap<String, String> extension = new HashMap<>();
            // The gov_detail marker is added only when isGovDetail is exactly "1".
            if ("1".equals(isGovDetail)) {
                extension.put("gov_detail", "gov_detail");
            }
            extension.put("id", redirect_id);
            // The second argument joins news_link and redirect_id with "|", so "5" and "88" give
            // "5|88". Any missing parameter becomes the text "null" through string concatenation.
            DetailsDispatcher.doJump(view.getContext(), "" + category_id, news_link + "|" + redirect_id, type, "", extension);
        } else {
            MLog.i("SchemeWebViewClient111 444 id=" + url);
            flag = false;
        }
        return flag;
    }

}
