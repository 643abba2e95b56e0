package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for Umeng push's PushAgent. It keeps the switch and the handlers it is given; no
 * service is contacted and no message arrives by itself. deliver(msg) is how a caller (a test)
 * hands a message in: while push is enabled it goes to the registered message handler.
 */
public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private boolean enabled;
    private boolean appStarted;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    public void onAppStart() {
        appStarted = true;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    /**
     * Hands a message to the registered handler; returns false when push is disabled or no
     * handler is set.
     */
    public boolean deliver(UMessage msg) {
        if (!enabled || messageHandler == null) {
            return false;
        }
        messageHandler.handleMessage(context, msg);
        return true;
    }
}
