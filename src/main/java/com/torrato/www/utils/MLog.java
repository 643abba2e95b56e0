/*
 * Thin wrappers over android.util.Log, all under the tag "MLog" except the two-argument forms, and
 * each does nothing while enabled is false. Logging is on from class load until init() runs, so
 * messages logged before init appear even in builds whose LOG_DEBUG is false. String.valueOf lets
 * a null message print as "null".
 */
package com.torrato.www.utils;

import android.util.Log;

import com.torrato.www.activity.BuildConfig;

import java.util.List;
import java.util.Map;

/**
 * The app's log, on android.util.Log. It writes only while enabled: init() switches it to the
 * build's LOG_DEBUG flag.
 */
public class MLog {

    private static final String TAG = "MLog";

    private static boolean enabled = true;

    public static void init() {
        enabled = BuildConfig.LOG_DEBUG;
    }

    /**
     * Short status lines, at debug level.
     */
    public static void s(String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (enabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            // An empty tag falls back to "MLog".
            Log.i(tag.length() > 0 ? tag : TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (enabled) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            // Unlike i(tag, msg), the tag is used exactly as given.
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void printStackTrace(Throwable t) {
        if (enabled) {
            // Passing t as the third argument makes Log print its full stack trace after the
            // message.
            Log.e(TAG, String.valueOf(t), t);
        }
    }

    /**
     * One line per element, after a line with the title and the size.
     */
    public static void list(String title, List<?> list) {
        if (enabled) {
            // A null list logs size=0 and no element lines.
            Log.i(TAG, title + " size=" + (list == null ? 0 : list.size()));
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Log.i(TAG, title + "[" + i + "]=" + list.get(i));
                }
            }
        }
    }

    /**
     * One line per entry, after a line with the title and the size.
     */
    public static void map(String title, Map<?, ?> map) {
        if (enabled) {
            Log.i(TAG, title + " size=" + (map == null ? 0 : map.size()));
            if (map != null) {
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    Log.i(TAG, title + " " + entry.getKey() + "=" + entry.getValue());
                }
            }
        }
    }
}
