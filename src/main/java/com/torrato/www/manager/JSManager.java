/*
 * Drives the page scripts inside embedded web views by building javascript: URLs from Java values
 * and passing them to loadUrl. Most render calls take a JSON response, pull a payload out through
 * HttpParseUtils.getData, escape its percent signs and pair it with a second JSON argument from
 * getAddData, which merges the caller's extra data with the institution-detail flag. Methods that
 * take Object accept either the com.tencent.smtt WebView or the platform android.webkit.WebView
 * and choose the cast by type. The class keeps no state, so each call stands alone and only queues
 * script on the given view.
 */
package com.torrato.www.manager;

import android.net.Uri;

import com.activity.pdframework.util.MD5Util;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.torrato.www.entry.JSData;
import com.torrato.www.http.HttpParseUtils;
import com.torrato.www.utils.MLog;

public class JSManager {

    /**
     * Source codes for init, each choosing which indexRender.render function gets the data; any
     * other value makes init do nothing.
     */
    public static final int FROM_NEWS_DETAIL = 0;
    public static final int FROM_COMMENT = 1;
    public static final int FROM_ASK_TOPIC = 2;
    public static final int FROM_ASK_DETAIL = 3;

    /**
     * Both arguments are built before the switch, so malformed addData throws from getAddData even
     * when from matches no case.
     */
    public static void init(WebView webView, String json, String addData, int from, boolean isFromInstitutionDetail) {
        if (webView == null)
            return;

        String data = HttpParseUtils.getData(json);
        String extraData = getAddData(addData, isFromInstitutionDetail);
        MLog.i("javascript init json=" + json);
        MLog.i("javascript init data=" + data);
        MLog.i("javascript init addData=" + extraData);
        switch (from) {
            case FROM_NEWS_DETAIL:
                MLog.s("FileCache:Newsdetail: start:" + System.currentTimeMillis());
                // A null payload is concatenated as the bare word null, so the script receives a
                // JS null as its first argument.
                webView.loadUrl("javascript:indexRender.render.detail(" + escapePercent(data) + ","
                        + extraData + ")");
                break;
            case FROM_COMMENT:
                MLog.i("javascript FROM_COMMENT");
                webView.loadUrl("javascript:indexRender.render.comment(" + escapePercent(data) + ","
                        + extraData + ")");
                break;
            case FROM_ASK_TOPIC:
                webView.loadUrl("javascript:indexRender.render.askTopic(" + escapePercent(data) + ","
                        + extraData + ")");
                break;
            case FROM_ASK_DETAIL:
                webView.loadUrl("javascript:indexRender.render.askDetail(" + escapePercent(data) + ","
                        + extraData + ")");
                break;
            default:
                break;
        }

    }

    /**
     * Passes only the object from getAddData to indexRender.updateNum; no response payload is
     * involved.
     */
    public static void updateNum(WebView webView, String addData, boolean isFromInstitutionDetail) {
        if (webView == null)
            return;

        String extraData = getAddData(addData, isFromInstitutionDetail);
        webView.loadUrl("javascript:indexRender.updateNum(" + extraData + ")");


    }

    public static void renderComment(WebView webView, String json, String addData, boolean isFromInstitutionDetail) {
        if (webView == null)
            return;

        String data = HttpParseUtils.getData(json);
        String extraData = getAddData(addData, isFromInstitutionDetail);
        MLog.i("javascript renderComment json=" + json);
        MLog.i("javascript renderComment addData=" + extraData);

        // Only a non-null payload is sent, and any exception from loadUrl is ignored, while one
        // thrown by getAddData above is not caught.
        if (data != null && webView != null) {
            try {
                webView.loadUrl("javascript:indexRender.renderComment(" + escapePercent(data) + ","
                        + extraData + ")");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Any non-null object that is neither WebView type fails the cast below with a
     * ClassCastException that is not caught here; the institution flag is always false.
     */
    public static void renderNewComment(Object webView, String json, String addData) {
        if (webView == null)
            return;

        String data = HttpParseUtils.getData(json);
        String extraData = getAddData(addData, false);
        if (webView instanceof WebView)
            ((WebView) webView).loadUrl("javascript:indexRender.render.comment(" + escapePercent(data) + ","
                    + extraData + ")");
        else
            ((android.webkit.WebView) webView).loadUrl("javascript:indexRender.render.comment(" + escapePercent(data) + ","
                    + extraData + ")");
    }

    public static void renderHotComment(Object webView, String json, String addData) {
        if (webView == null)
            return;

        String data = HttpParseUtils.getData(json);
        String extraData = getAddData(addData, false);
        MLog.i("javascript renderHotComment json=" + json);
        MLog.i("javascript renderHotComment addData=" + extraData);
        if (webView instanceof WebView)
            ((WebView) webView).loadUrl("javascript:indexRender.renderHotComment(" + escapePercent(data) + ","
                    + extraData + ")");
        else
            ((android.webkit.WebView) webView).loadUrl("javascript:indexRender.renderHotComment(" + escapePercent(data) + ","
                    + extraData + ")");
    }

    public static void renderNewCommentAppend(Object webView, String json, String addData) {
        if (webView == null)
            return;

        String data = HttpParseUtils.getData(json);
        String extraData = getAddData(addData, false);
        MLog.i("javascript renderNewCommentAppend json=" + json);
        MLog.i("javascript renderNewCommentAppend addData=" + extraData);
        if (webView instanceof WebView)
            ((WebView) webView).loadUrl("javascript:indexRender.renderNewCommentAppend(" + escapePercent(data) + ","
                    + extraData + ")");
        else
            ((android.webkit.WebView) webView).loadUrl("javascript:indexRender.renderNewCommentAppend(" + escapePercent(data) + ","
                    + extraData + ")");
    }

    /**
     * Unlike the other comment renders, json is sent as given, without getData extraction, so
     * callers pass the payload itself.
     */
    public static void renderNewCommentPrepend(Object webView, String json, String addData) {
        if (webView == null)
            return;

        String extraData = getAddData(addData, false);
        MLog.i("javascript renderNewCommentPrepend json=" + json);
        MLog.i("javascript renderNewCommentPrepend addData=" + extraData);
        if (webView instanceof WebView)
            ((WebView) webView).loadUrl("javascript:indexRender.renderNewCommentPrepend(" + escapePercent(json) + ","
                    + extraData + ")");
        else
            ((android.webkit.WebView) webView).loadUrl("javascript:indexRender.renderNewCommentPrepend(" + escapePercent(json) + ","
                    + extraData + ")");
    }

    /**
     * Works like renderNewCommentPrepend: the raw json is sent and the institution flag is false.
     */
    public static void renderNewCommentPrependReply(Object webView, String json, String addData) {
        if (webView == null)
            return;

        String extraData = getAddData(addData, false);
        MLog.i("javascript renderNewCommentPrependReply json=" + json);
        if (webView instanceof WebView)
            ((WebView) webView).loadUrl("javascript:indexRender.renderNewCommentPrependReply(" + escapePercent(json) + ","
                    + extraData + ")");
        else
            ((android.webkit.WebView) webView).loadUrl("javascript:indexRender.renderNewCommentPrependReply(" + escapePercent(json) + ","
                    + extraData + ")");
    }

    /**
     * size goes in as a bare JS number, so 18 yields setFontSize(18).
     */
    public static void setTextSize(WebView webView, int size) {
        if (webView == null)
            return;
        webView.loadUrl("javascript:indexRender.appActions.setFontSize(" + size + ")");
    }

    /**
     * The boolean becomes the JS literal true or false.
     */
    public static void orgStatus(WebView webView, boolean haveSubscribed) {
        if (webView == null)
            return;
        webView.loadUrl("javascript:indexRender.appActions.orgStatus(" + haveSubscribed + ")");
    }

    /**
     * loadUrl returns nothing, so whatever the page action produces never comes back through this
     * method.
     */
    public static void getNewCommentId(Object webView) {
        if (webView == null)
            return;

        if (webView instanceof WebView)
            ((WebView) webView).loadUrl("javascript:indexRender.appActions.getNewConmentId()");
        else
            ((android.webkit.WebView) webView).loadUrl("javascript:indexRender.appActions.getNewConmentId()");
    }

    public static void rendImg(WebView webView, String imageId, String filePath, int loadStatus) {
        if (webView == null)
            return;

        // Id and path go through toJsString so quotes and backslashes are escaped; loadStatus is
        // wrapped in quotes, so status 2 arrives as the string "2", not a number.
        String url = "javascript:indexRender.appActions.rendImg(" + toJsString(imageId) + "," + toJsString(filePath) + ",\"" + loadStatus + "\")";
        MLog.s("DetialImg rendImg url" + url);
        webView.loadUrl(url);
    }

    public static void wakeupVideo(WebView webView) {
        if (webView == null)
            return;
        webView.loadUrl("javascript:wakeupVideo()");
    }

    public static void exitFullSrceen(WebView webView) {
        if (webView == null)
            return;
        webView.loadUrl("javascript:exitFullSrceen()");
    }

    /**
     * Gson writes a String as a quoted, escaped JSON string, which is also a valid JS string
     * literal; String.valueOf turns null into the text null, so the page gets the string "null",
     * not a JS null.
     */
    private static String toJsString(String value) {
        return new Gson().toJson(String.valueOf(value));
    }

    /**
     * loadUrl decodes percent sequences in javascript: URLs, so a literal percent sign has to be
     * encoded first: 50% becomes 50%25 and decodes back to 50%. Null is returned unchanged.
     */
    private static String escapePercent(String value) {
        return value == null ? null : value.replace("%", "%25");
    }

    /**
     * Gson returns null for a null or empty addData, so that case falls to a fresh JSData; both
     * branches set the flag before serializing, and malformed JSON throws JsonSyntaxException to
     * the caller.
     */
    private static String getAddData(String addData, boolean isFromInstitutionDetail) {
        String extraData;
        MLog.i("GGG addData=" + addData);
        Gson gson = HttpParseUtils.getGsonInstance();
        JSData jSData = gson.fromJson(addData, JSData.class);
        if (jSData != null) {
            jSData.setFromInstitutionDetail(isFromInstitutionDetail);
            gson = HttpParseUtils.getGsonInstance();
            extraData = gson.toJson(jSData);
        } else {
            JSData temp = new JSData();
            temp.setFromInstitutionDetail(isFromInstitutionDetail);
            gson = HttpParseUtils.getGsonInstance();
            extraData = gson.toJson(temp);
        }
        return extraData;
    }

    /**
     * Targets zhwRender rather than indexRender; any exception, including a failed cast, is
     * ignored.
     */
    public static void refreshGovCenter(Object webView) {
        if (webView == null)
            return;
        MLog.s("gov::refreshGovCenter");
        try {
            if (webView instanceof WebView)
                ((WebView) webView).loadUrl("javascript:zhwRender.pullDownAction()");
            else
                ((android.webkit.WebView) webView).loadUrl("javascript:zhwRender.pullDownAction()");
        } catch (Exception e) {
        }

    }

    public static void renderDetail(WebView webView, String imgTag) {
        if (webView == null)
            return;
        MLog.i("renderDetail imgTag=" + imgTag);
        try {
            // imgTag is inserted without quoting, so it must already be valid JS such as a quoted
            // string or JSON; only percent signs are escaped.
            webView.loadUrl("javascript:indexRender.renderDetail(" + escapePercent(imgTag) + ")");
        } catch (Exception e) {
        }
    }

    /**
     * The int goes in as a bare JS number, and exceptions, including a failed cast, are ignored.
     */
    public static void commentTip(Object webView, int showMoreTip) {
        if (webView == null)
            return;
        MLog.i("commentTip showMoreTip=" + showMoreTip);
        try {
            if (webView instanceof WebView)
                ((WebView) webView).loadUrl("javascript:indexRender.appActions.commentTip(" + showMoreTip + ")");
            else
                ((android.webkit.WebView) webView).loadUrl("javascript:indexRender.appActions.commentTip(" + showMoreTip + ")");
        } catch (Exception e) {
        }
    }

    public static void renderAskRelatedData(WebView webView, String json, String addData, boolean isFromInstitutionDetail) {
        if (webView == null)
            return;
        // Unlike renderComment, json is used as given, without getData extraction.
        String data = json;
        String extraData = getAddData(addData, isFromInstitutionDetail);
        MLog.i("javascript renderAskRelated json=" + json);
        MLog.i("javascript renderAskRelated addData=" + extraData);
        if (data != null && webView != null) {
            try {
                webView.loadUrl("javascript:indexRender.renderAskDetailRelated(" + escapePercent(data) + ","
                        + extraData + ")");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Calls appActions at global scope, not under indexRender as the other app actions do.
     */
    public static void nightMode(Object webView, int isNightMode) {
        if (webView == null)
            return;
        try {
            MLog.i("nightMode isNightMode=" + isNightMode);
            if (webView instanceof WebView)
                ((WebView) webView).loadUrl("javascript:appActions.nightMode(" + isNightMode + ")");
            else
                ((android.webkit.WebView) webView).loadUrl("javascript:appActions.nightMode(" + isNightMode + ")");
        } catch (Exception e) {
        }
    }


    /**
     * True when the page now shown is on the host the screen was opened with, so a page that it
     * has moved on to gets no user.
     */
    public static boolean isOnOpenedHost(WebView webView, String openedUrl) {
        // The host is null when the view is null, has no URL yet, or its URL has no host part, and
        // any of these makes the result false.
        String host = webView == null || webView.getUrl() == null ? null : Uri.parse(webView.getUrl()).getHost();
        // Hosts are compared ignoring letter case, so two that differ only in case match; a null
        // openedUrl, or one without a host, also gives false.
        return host != null && openedUrl != null && host.equalsIgnoreCase(Uri.parse(openedUrl).getHost());
    }

    /**
     * The null check on webView comes only before loading, so the token is still computed and
     * logged when the view is null.
     */
    public static void setUserInfo(WebView webView, String userId) {
        try {
            MLog.s("JSManager ::getUserInfo::userId=" + userId);
            // A null userId is concatenated as the text null, so a token is still built for it.
            String desUserInfo = "rmrb" + userId + "client";
            String encodeuserinfo = MD5Util.getMD5(desUserInfo.getBytes());
            // Seven characters of the hash string, indexes 3 through 9, are placed in front of the
            // raw id; a hash string shorter than ten characters throws, and the catch below logs
            // it.
            String userinfo = encodeuserinfo.substring(3, 10) + userId;
            MLog.s("JSManager ::getUserInfo::userInfo=" + userinfo);
            if(null != webView) {
                webView.loadUrl("javascript:clientData.setUserInfo(" + toJsString(userinfo) + ")");
            }
        } catch (Exception e) {
            // Any failure while hashing, slicing or loading is logged here and not rethrown, so
            // callers never see an error.
            MLog.printStackTrace(e);
        }
    }
}
