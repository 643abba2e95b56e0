package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for Getui's PushManager. It keeps the switch, alias and tags it is given; no push
 * service is contacted, so there is no client id (getClientid returns null) and no message
 * arrives.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private boolean initialized;
    private boolean pushOn;
    private String alias;
    private Tag[] tags = new Tag[0];

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        initialized = true;
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }

    public boolean isPushTurnedOn(Context context) {
        return pushOn;
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    public String getClientid(Context context) {
        return null;
    }

    /**
     * Keeps the tags; returns 0, the code for tags accepted.
     */
    public int setTag(Context context, Tag[] tags, String sn) {
        this.tags = tags.clone();
        return 0;
    }
}
