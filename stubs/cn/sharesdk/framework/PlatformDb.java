package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for ShareSDK's per-platform account store: the signed-in user's id, name and icon,
 * kept in the app's preferences ("sharesdk_" + platform name). The account is valid while a
 * user id is stored.
 */
public class PlatformDb {

    private final SharedPreferences prefs;

    PlatformDb(Context context, String platformName) {
        prefs = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return prefs.getString("userId", "");
    }

    public String getUserName() {
        return prefs.getString("userName", "");
    }

    public String getUserIcon() {
        return prefs.getString("userIcon", "");
    }

    /**
     * ShareSDK checks the stored token; this stub only checks that a user id is present.
     */
    boolean isValid() {
        return getUserId().length() > 0;
    }

    void putUser(String userId, String userName, String userIcon) {
        prefs.edit().putString("userId", userId).putString("userName", userName)
                .putString("userIcon", userIcon).apply();
    }

    void removeAccount() {
        prefs.edit().clear().apply();
    }
}
