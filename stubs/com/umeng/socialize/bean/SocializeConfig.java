package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Umeng social's share configuration: keeps the platforms, their order, the sign-in
 * handler and the post listeners it is given.
 */
public class SocializeConfig {

    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.values()));
    private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();
    private UMSsoHandler ssoHandler;

    public void removePlatform(SHARE_MEDIA... media) {
        platforms.removeAll(Arrays.asList(media));
    }

    /**
     * The given platforms come first, in this order; the others follow.
     */
    public void setPlatformOrder(SHARE_MEDIA... media) {
        List<SHARE_MEDIA> ordered = new ArrayList<SHARE_MEDIA>();
        for (SHARE_MEDIA m : media) {
            if (platforms.contains(m)) {
                ordered.add(m);
            }
        }
        platforms.removeAll(ordered);
        platforms.addAll(0, ordered);
    }

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandler = handler;
    }

    public void registerListener(SocializeListeners.SnsPostListener listener) {
        listeners.add(listener);
    }

    public void cleanListeners() {
        listeners.clear();
    }
}
