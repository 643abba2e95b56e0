package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics: keeps its switches; nothing is recorded or sent.
 */
public class MobclickAgent {

    private static boolean debugMode;
    private static boolean activityDurationTrack = true;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void openActivityDurationTrack(boolean track) {
        activityDurationTrack = track;
    }

    public static void updateOnlineConfig(Context context) {
    }
}
