package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng social's share service. It keeps the content it is given; openShare
 * registers the listener and then acts as a user who closes the share panel without choosing a
 * platform, so nothing is shared and no listener is called.
 */
public class UMSocialService {

    private final SocializeConfig config = new SocializeConfig();
    private final List<UMediaObject> shareMedia = new ArrayList<UMediaObject>();
    private String shareContent;
    private UMImage shareImage;

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareImage(UMImage image) {
        shareImage = image;
    }

    public void setShareMedia(UMediaObject media) {
        shareMedia.add(media);
    }

    public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
        config.registerListener(listener);
    }
}
