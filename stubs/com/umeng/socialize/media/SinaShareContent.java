package com.umeng.socialize.media;

/**
 * Stand-in for Umeng social's Sina Weibo share content.
 */
public class SinaShareContent extends BaseShareContent {

    public SinaShareContent(String content) {
        setShareContent(content);
    }

    public SinaShareContent(UMImage image) {
        setShareImage(image);
    }
}
