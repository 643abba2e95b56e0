package com.umeng.socialize.media;

/**
 * Stand-in for Umeng social's per-platform share content: text, title, link and image.
 */
public class BaseShareContent implements UMediaObject {

    private String shareContent;
    private String title;
    private String targetUrl;
    private UMImage shareImage;

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String url) {
        targetUrl = url;
    }

    public void setShareImage(UMImage image) {
        shareImage = image;
    }
}
