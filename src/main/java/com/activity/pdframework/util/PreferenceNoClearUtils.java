/*
 * Each call fetches its SharedPreferences by NAME; the system caches one instance per name, so the
 * lookup on every get or save is cheap and all callers share one in-memory map.
 */
package com.activity.pdframework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Like PreferenceUtils, in a preferences file of its own: location, guide and first-start values.
 * get* returns defValue for a missing key.
 */
public class PreferenceNoClearUtils {

    /**
     * File name; renaming it would leave every value saved before unread, the device id
     * DeviceParameter keeps here included.
     */
    private static final String NAME = "preference_no_clear";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getStringPreference(String key, String defValue, Context context) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void saveStringPreference(String key, String value, Context context) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolPreference(String key, boolean defValue, Context context) {
        // A key saved with another type throws ClassCastException instead of returning defValue.
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void saveBoolPreference(String key, boolean value, Context context) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getIntPreference(String key, int defValue, Context context) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void saveIntPreference(String key, int value, Context context) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static long getLongPreference(String key, long defValue, Context context) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static void saveLongPreference(String key, long value, Context context) {
        getPreferences(context).edit().putLong(key, value).apply();
    }
}
