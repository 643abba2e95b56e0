package com.umeng.socialize.sso;

/**
 * Stand-in for Umeng social's platform sign-in handler: keeps its title and link, and
 * addToSocialSDK marks it added. No sign-in is started.
 */
public class UMSsoHandler {

    private String title;
    private String targetUrl;
    private boolean added;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String url) {
        targetUrl = url;
    }

    public void addToSocialSDK() {
        added = true;
    }
}
