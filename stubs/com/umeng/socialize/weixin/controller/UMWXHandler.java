package com.umeng.socialize.weixin.controller;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for Umeng social's WeChat handler; keeps the app id and whether it shares to
 * Moments.
 */
public class UMWXHandler extends UMSsoHandler {

    private final String appId;
    private boolean toCircle;

    public UMWXHandler(Activity activity, String appId) {
        this.appId = appId;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }
}
