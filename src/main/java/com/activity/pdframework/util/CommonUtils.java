/*
 * Stateless static helpers for network state, package metadata and version, the soft keyboard,
 * span-word timeouts, process and screen state, and text conversion of dates, hot-area points,
 * counts and image addresses. Each method reads what it needs from the given Context or a system
 * service and keeps nothing between calls. getNumberFormat hands non-empty input to
 * StringUtils.formatCommentCount. isTimeOut relies on getSpanMillis and NUMBER_WORDS to turn a
 * word such as "ten_minute" into milliseconds.
 */
package com.activity.pdframework.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommonUtils {

    /**
     * The index is the value: NUMBER_WORDS[i] names i, so getSpanMillis turns "six" into 6; words
     * past "ten" are unknown.
     */
    private static final String[] NUMBER_WORDS = {"zero", "one", "two", "three", "four", "five",
            "six", "seven", "eight", "nine", "ten"};

    /**
     * Null when the connectivity service is missing or no network is active; the three connection
     * checks below all treat null as not connected.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Only the active network counts, so with Wi-Fi and mobile both up just the one the system
     * routes through is reported.
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * The manifest meta-data value under key, as text; null when it is missing.
     */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // get(key) is read twice: first to skip a missing key, then String.valueOf turns a
            // number or boolean into text, e.g. an integer 5 becomes "5".
            if (ai.metaData != null && ai.metaData.get(key) != null) {
                return String.valueOf(ai.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null when the package is not found; the two version getters below turn that into 0 and "".
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getCurrentVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getCurrentVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * Counts of ten thousand and more are shown in 万 with one decimal, e.g. "12345" is "1.2万"
     * and "20000" is "2万". Empty is "0"; text that is no number is returned as it is.
     */
    public static String getNumberFormat(String num) {
        // Empty input gives "0" here, where formatCommentCount itself would give "".
        if (CheckUtils.isEmptyStr(num)) {
            return "0";
        }
        return StringUtils.formatCommentCount(num);
    }

    public static void showKeyBoard(View view, Context context) {
        // Focus comes first because showSoftInput only opens the keyboard for the view holding
        // input focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyBoard2(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view's window token is enough to close the keyboard of its window; a null view does
        // nothing.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard of the view that has the focus in the activity.
     */
    public static void hideKeyBoard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Falls back to the decor view when nothing has focus, so a window token is still there to
        // close the keyboard with.
        hideKeyBoard2(focus != null ? focus : activity.getWindow().getDecorView(), activity);
    }

    /**
     * Whether more than the named span has passed since lastTime (millis). The span is a number
     * word and a unit: "ten_second", "ten_minute", "six_hour", "five_day".
     */
    public static boolean isTimeOut(long lastTime, String span) {
        // With "ten_minute" the limit is 600000 ms, so a lastTime eleven minutes back is timed
        // out; a lastTime in the future never is. An unknown span throws from getSpanMillis.
        return System.currentTimeMillis() - lastTime > getSpanMillis(span);
    }

    private static long getSpanMillis(String span) {
        // "six_hour" splits into {"six", "hour"}; any other number of parts leaves unit at 0.
        String[] parts = span.split("_");
        int count = -1;
        // Linear search for the word; the index found is the count, and it stays -1 if the word is
        // not listed.
        for (int i = 0; i < NUMBER_WORDS.length; i++) {
            if (NUMBER_WORDS[i].equals(parts[0])) {
                count = i;
            }
        }
        long unit = 0;
        if (parts.length == 2) {
            if ("second".equals(parts[1])) {
                unit = 1000L;
            } else if ("minute".equals(parts[1])) {
                unit = 60 * 1000L;
            } else if ("hour".equals(parts[1])) {
                unit = 60 * 60 * 1000L;
            } else if ("day".equals(parts[1])) {
                unit = 24 * 60 * 60 * 1000L;
            }
        }
        // An unknown word or unit throws rather than giving a span of 0, which would make every
        // past time a timeout.
        if (count < 0 || unit == 0) {
            throw new IllegalArgumentException("unknown span: " + span);
        }
        // e.g. six_hour is 6 * 3600000 = 21600000 ms; unit is long, so the product is computed in
        // long.
        return count * unit;
    }

    /**
     * True unless this app's process is in the foreground.
     */
    public static boolean isRunningBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or list skips the loop and counts as background.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Only the process named as the package is looked at; other processes of the app
                // are passed over.
                if (context.getPackageName().equals(info.processName)) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // An app not found in the list also counts as background.
        return true;
    }

    public static boolean isScreenPoweroff(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isInteractive is false while the screen is off; a missing service reports the screen as
        // on.
        return pm != null && !pm.isInteractive();
    }

    public static boolean isLand(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isUpJELLY_BEAN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Rewrites a date from one pattern to another, e.g. "20200105" from "yyyyMMdd" to "yyyy-MM-dd"
     * is "2020-01-05". A date that does not parse is returned as it is.
     */
    public static String getFormatDate(String date, String fromPattern, String toPattern) {
        if (date == null) {
            return null;
        }
        try {
            // New formatters on each call, since SimpleDateFormat is not thread-safe; Locale.CHINA
            // fixes month and day names for patterns that use them.
            Date d = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(date);
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(d);
        } catch (ParseException e) {
            // On a parse failure the input comes back unchanged, so callers cannot tell it from a
            // converted date.
            return date;
        }
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * Splits a hot area such as "10,20;30,40;30,90" into its points, each an {x, y} pair of texts.
     */
    public static List<String[]> transStr2Points(String points) {
        List<String[]> list = new ArrayList<String[]>();
        // Null or blank input gives an empty list, never null.
        if (CheckUtils.isEmptyStr(points)) {
            return list;
        }
        // Empty pieces, as from ";;", are skipped, and split itself drops a trailing one.
        for (String point : points.trim().split(";")) {
            if (point.trim().length() > 0) {
                // The limit -1 keeps empty fields, so "10," gives {"10", ""}; a point may hold
                // other than two entries, and values stay text.
                list.add(point.trim().split(",", -1));
            }
        }
        return list;
    }

    /**
     * An image address with the "__.webp" suffix of the webp copy gives the original image, e.g.
     * "a.jpg__.webp" is "a.jpg". Other addresses are returned as they are.
     */
    public static String convertImageUrl(String url) {
        if (url != null && url.endsWith("__.webp")) {
            // Cuts exactly the suffix; the test is case-sensitive, so "__.WEBP" is left alone.
            return url.substring(0, url.length() - "__.webp".length());
        }
        return url;
    }

    /**
     * The name of the process with the given pid, or null when it is not found. This process falls
     * back to the name the application declares.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // When the running list misses this process, its name comes from
        // Application.getProcessName on Android P and later, else from the manifest's process
        // name.
        if (pid == android.os.Process.myPid()) {
            String name = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
            return name != null ? name : context.getApplicationInfo().processName;
        }
        return null;
    }
}
