package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's platform. No third-party service is contacted: showUser answers as a
 * user who cancels the sign-in (onCancel). Only a caller's own completeSignIn (a test) stores a
 * signed-in account and reports onComplete, so that getDb() then reads that user.
 */
public class Platform {

    public static final int ACTION_USER_INFOR = 1;
    public static final int ACTION_SHARE = 2;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public Platform(Context context, String name) {
        this.name = name;
        this.db = new PlatformDb(context.getApplicationContext(), name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Stored but never read here, unlike ShareSDK, where true turns off sign-in through the
     * platform's app.
     */
    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    /**
     * ShareSDK's own showUser fetches the user's info and reports complete or error; this stub
     * never contacts anything.
     */
    public void showUser(String account) {
        if (listener != null) {
            listener.onCancel(this, ACTION_USER_INFOR);
        }
    }

    /**
     * Stores the account as signed in and reports it to the listener as the user's info.
     */
    public void completeSignIn(String userId, String userName, String userIcon) {
        db.putUser(userId, userName, userIcon);
        if (listener != null) {
            HashMap<String, Object> res = new HashMap<String, Object>();
            res.put("id", userId);
            res.put("nickname", userName);
            res.put("icon", userIcon);
            listener.onComplete(this, ACTION_USER_INFOR, res);
        }
    }

    public boolean isValid() {
        return db.isValid();
    }

    public void removeAccount() {
        db.removeAccount();
    }

    /**
     * The content about to be shared; this stand-in never sends any.
     */
    public static class ShareParams {
    }
}
