package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK's entry point: hands out one Platform per name for the application.
 */
public class ShareSDK {

    private static Context appContext;
    private static final Map<String, Platform> PLATFORMS = new HashMap<String, Platform>();
    private static boolean removeCookieOnAuthorize;

    public static synchronized void initSDK(Context context) {
        Context app = context.getApplicationContext();
        if (appContext != app) {
            appContext = app;
            PLATFORMS.clear();
        }
    }

    public static synchronized Platform getPlatform(Context context, String name) {
        initSDK(context);
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(appContext, name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /**
     * Stored but never read, unlike ShareSDK, which clears cookies on authorization when this is
     * set.
     */
    public static void removeCookieOnAuthorize(boolean remove) {
        removeCookieOnAuthorize = remove;
    }
}
