/*
 * Reads device facts for layout and request parameters: pixel sizes from display metrics, carrier
 * and country from the SIM, and the current network class. Its one static field, displayHeight, is
 * filled by initDisplayHeight and read by getDisplayHeight, so an activity must call the first
 * before the second gives a real value. The device id is made once from ANDROID_ID and kept
 * through PreferenceNoClearUtils, so later calls read it back instead of making it again.
 */
package com.activity.pdframework.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.UUID;

/**
 * 设备参数: screen sizes, the device id and the carrier and network the requests report.
 */
public class DeviceParameter {

    /**
     * Key of the kept device id in PreferenceNoClearUtils' file.
     */
    private static final String KEY_UUID = "device_uuid";

    /**
     * Height of the visible window area, set by initDisplayHeight; 0 until then.
     */
    private static int displayHeight;

    /**
     * Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 is 27.5 + 0.5 = 28 px,
     * where a plain cast would give 27.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same width as getIntScreenWidth, only widened to float.
     */
    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getIntScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        // The app's display size, which can be less than getPhysicalHeight when system bars are
        // left out.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the whole display, system bars included.
     */
    public static int getPhysicalHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics fills dm with the full display size, unlike the resource metrics used
        // above.
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; 0 when the platform has
        // none.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Keeps the height of the activity's visible window area, the screen less the status bar
     * until the window is laid out.
     */
    public static void initDisplayHeight(Activity activity) {
        Rect frame = new Rect();
        // The visible frame leaves out the status bar and an open keyboard; before layout it is
        // empty.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int height = frame.height();
        if (height <= 0) {
            // Fallback estimate, e.g. 2340 - 80 = 2260 px for a 2340 px screen with an 80 px
            // status bar.
            height = (int) getScreenHeight(activity) - getStatusBarHeight(activity);
        }
        // Static, so one value is shared by all callers until the next call replaces it.
        displayHeight = height;
    }

    /**
     * The height kept by initDisplayHeight, or defValue before it ran.
     */
    public static int getDisplayHeight(Context context, int defValue) {
        // Only a positive height counts as set; 0 means initDisplayHeight has not run.
        return displayHeight > 0 ? displayHeight : defValue;
    }

    /**
     * The device id: made once by CreateUUID and then kept.
     */
    public static String getUUID(Context context) {
        String uuid = PreferenceNoClearUtils.getStringPreference(KEY_UUID, "", context);
        // An empty kept value stands for an id not yet made.
        if (CheckUtils.isEmptyStr(uuid)) {
            // Made and saved once; later calls read the kept value, so even a random id stays the
            // same.
            uuid = CreateUUID(context);
            PreferenceNoClearUtils.saveStringPreference(KEY_UUID, uuid, context);
        }
        return uuid;
    }

    /**
     * A UUID derived from the device's ANDROID_ID, so the same device gives the same id; random
     * when the device has none.
     */
    public static String CreateUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (CheckUtils.isEmptyStr(androidId)) {
            return UUID.randomUUID().toString();
        }
        // nameUUIDFromBytes hashes the bytes with MD5 into a version 3 UUID, so equal ANDROID_ID
        // values give equal ids.
        return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
    }

    /**
     * The SIM's MCC and MNC as one digit string; "" when there is no telephony service or value.
     */
    private static String getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    /**
     * 运营商名称, from the SIM's MCC and MNC; the SIM's own name for other carriers.
     */
    public static String getProvidersName(Context context) {
        String operator = getSimOperator(context);
        // Three fixed lists of MCC+MNC codes map to three carrier names in Chinese; a code in none
        // of them falls through to the SIM's own name.
        if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004")
                || operator.equals("46007") || operator.equals("46008")) {
            return "中国移动";
        } else if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
            return "中国联通";
        } else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
            return "中国电信";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    public static String getMCCName(Context context) {
        String operator = getSimOperator(context);
        // The first three digits are the MCC, e.g. "12345" gives "123"; shorter text gives "".
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    public static String getMNCName(Context context) {
        String operator = getSimOperator(context);
        // The rest is the MNC: "12345" gives "45"; exactly three digits give "".
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    public static String getIsoCCName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getSimCountryIso();
        return iso == null ? "" : iso;
    }

    /**
     * "wifi", "2g", "3g", "4g", "5g", "mobile" for another mobile network, or "none".
     */
    public static String getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No service, no active network, or one not yet connected all give "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Wi-Fi is decided by type alone; only other networks are sorted by subtype.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Every connected network that is not Wi-Fi, Ethernet included, goes through this switch;
        // an unknown subtype falls to default and gives "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }
}
