/*
 * Holds static settings used by user-center requests. init must run first to set the context and
 * appKey, and initUdid supplies the device id separately. Until these run, the getters return
 * null.
 */
package com.torrato.www.manager.usercenter.Utils;

import android.content.Context;

import com.activity.pdframework.util.CommonUtils;

/**
 * 此类作用：用户中心的初始化数据（Context、appKey、设备udid），请求时使用
 */
public class UserCenterUtils {
    private static Context context;
    private static String appKey;
    private static String udid;

    /**
     * 在Application启动时调用
     */
    public static void init(Context mContext, String mAppKey) {
        // Keeping the application context stops this static field from holding on to the caller's
        // activity.
        context = mContext.getApplicationContext() != null ? mContext.getApplicationContext() : mContext;
        appKey = mAppKey;
    }

    public static void initUdid(String mUdid) {
        udid = mUdid;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getUdid() {
        return udid;
    }

    /**
     * init之前没有Context，按没有网络处理
     */
    public static boolean isNetworkConnected() {
        // Before init the context is null, so this reports no network and UserCenterWebController
        // fails every send-based request with 2000.
        return context != null && CommonUtils.isNetworkConnected(context);
    }
}
