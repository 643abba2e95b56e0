/*
 * Holds the project code, the signature rule and the upload URL used by the statistics upload, and
 * builds the public parameter map. Statistics.upload puts that map under "public" in every
 * request.
 */
package com.torrato.www.manager.controlstatistics;

import android.os.Build;

import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.torrato.www.activity.BuildConfig;
import com.torrato.www.base.App;
import com.torrato.www.manager.controlstatistics.utils.Statistics;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计的常量和每条记录都带的公共参数
 */
public class StatisticsConstants {

    /** 本应用在统计平台的项目编号 */
    public static final String APP_PJCODE = "1_2017_02_70";

    /** 上传时签名用的规则串，与项目编号、设备号、时间一起做MD5 */
    public static final String NEW_APP_SIGNATURE_RULE = "statistics_sign_v2";

    /** 统计数据上传地址 */
    public static final String URL = BuildConfig.V2_SERVER_TOTAL + BuildConfig.V2_PORT_TOTAL
            + "/statistics/upload";

    /**
     * 公共参数：设备号、项目编号、应用版本、系统、机型、网络和记录时间
     */
    public static Map<String, String> getPublicParams() {
        // A new map is built on each call, so "time" is the moment of the upload. A null udid,
        // release or model becomes "", while version and network are used just as the helpers
        // return them.
        Map<String, String> params = new HashMap<String, String>();
        params.put("udid", Statistics.getUdid() == null ? "" : Statistics.getUdid());
        params.put("pjcode", APP_PJCODE);
        params.put("os", "android");
        params.put("os_version", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        params.put("model", Build.MODEL == null ? "" : Build.MODEL);
        params.put("app_version", CommonUtils.getCurrentVersionName(App.getInstance()));
        params.put("network", DeviceParameter.getNetWorkType(App.getInstance()));
        params.put("time", String.valueOf(System.currentTimeMillis()));
        return params;
    }
}
