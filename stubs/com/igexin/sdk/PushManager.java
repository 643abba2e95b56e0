package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for Getui's PushManager. It keeps the switch, alias and tags it is given; no push
 * service is contacted, so there is no client id (getClientid returns null) and no message
 * arrives by itself. deliver(payload) is how a caller (a test) hands one in.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private boolean initialized;
    private boolean pushOn;
    private String alias;
    private Tag[] tags = new Tag[0];

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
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

    /**
     * Hands a message payload to the app's receiver as Getui does: the broadcast
     * "com.igexin.sdk.action." + the manifest's PUSH_APPID, command GET_MSG_DATA. Returns false,
     * sending nothing, until push is initialized and turned on.
     */
    public boolean deliver(byte[] payload) throws PackageManager.NameNotFoundException {
        if (!initialized || !pushOn) {
            return false;
        }
        Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData;
        Intent intent = new Intent("com.igexin.sdk.action." + meta.getString("PUSH_APPID"));
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA);
        intent.putExtra("payload", payload);
        context.sendBroadcast(intent);
        return true;
    }
}
