/*
 * Builds the common request parameters sent with each HTTP call and attaches them to a URL.
 * getFixedParams reads the device id, user token and id, carrier codes, network type and
 * timestamps. It hashes a security key, copies the static client fields, then passes the map to
 * addLonLat for location values. getFixedUrl runs all of this on every call, so each URL gets a
 * newly built map.
 */
package com.torrato.www.http.HttpHelper;

import com.activity.pdframework.util.DeviceParameter;
import com.activity.pdframework.util.HttpConnectionUtils;
import com.activity.pdframework.util.MD5Util;
import com.torrato.www.base.App;
import com.torrato.www.manager.usercenter.UserCenterManager;
import com.torrato.www.utils.Locate;

import java.util.HashMap;

/**
 * @Description :与公共参数相关的类,获得请求Url和请求参数集合
 */
public class ParamsUtil {
    /**
     * These shared fields are copied into every parameter map. Only udid is assigned here, and it
     * is overwritten on each getFixedParams call before it is hashed.
     */
    private static String udid,app_key,channel_num,client_ver,client_code,platform,device_os,device_model
            ,device_product,device_size;

    /**
     * 获得公共请求参数的集合
     */
    public static HashMap<String, String> getFixedParams() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        udid = DeviceParameter.getUUID(App.getInstance());
        //公共参数
        String sessionId = UserCenterManager.getUserToken(App.getInstance().getApplicationContext());
        String userId = UserCenterManager.getUserId(App.getInstance().getApplicationContext());
        // ctime, visit_id and visit_start_time come from three separate clock reads, so they can
        // differ if the clock ticks between them.
        String ctime = System.currentTimeMillis() + "";
        String sp = DeviceParameter.getProvidersName(App.getInstance());
        String network_state = DeviceParameter.getNetWorkType(App.getInstance().getApplicationContext());
        String visit_id = System.currentTimeMillis() + "";
        String visit_start_time = System.currentTimeMillis() + "";
        String MCC = DeviceParameter.getMCCName(App.getInstance());
        String MNC = DeviceParameter.getMNCName(App.getInstance());
        String isoCC = DeviceParameter.getIsoCCName(App.getInstance());
        // The key is the MD5 of udid, app_key, ctime and platform, joined in that order, using the
        // same ctime string that goes into the map. Changing the order or any part gives a
        // different key.
        String securitykey = MD5Util.getMD5((udid + app_key + ctime + platform).getBytes());

        paramMap.put("sessionId", sessionId);
        paramMap.put("userid", userId);
        paramMap.put("ctime", ctime);
        paramMap.put("sp", sp);
        paramMap.put("network_state", network_state);
        paramMap.put("visit_id", visit_id);
        paramMap.put("visit_start_time", visit_start_time);
        paramMap.put("MCC", MCC);
        paramMap.put("MNC", MNC);
        paramMap.put("isoCC", isoCC);
        paramMap.put("securitykey", securitykey);
        paramMap.put("app_key", app_key);
        paramMap.put("udid", udid);
        paramMap.put("channel_num", channel_num);
        paramMap.put("client_ver", client_ver);
        paramMap.put("client_code", client_code);
        paramMap.put("platform", platform);
        paramMap.put("device_os", device_os);
        paramMap.put("device_model", device_model);
        paramMap.put("device_product", device_product);
        paramMap.put("device_size", device_size);

        // Location keys are added to this same map instance, which is then returned.
        return addLonLat(paramMap);
    }

    /**
     * 添加经纬度
     */
    private static HashMap<String, String> addLonLat(
            HashMap<String, String> map) {
        // Mutates the given map, replacing any existing keys with these names.
        map.put("latitude", Locate.getLatitude());
        map.put("longitude", Locate.getLontitude());
        map.put("province", Locate.getProvinceName());
        map.put("city", Locate.getCity());
        map.put("district", Locate.getDistrict());
        map.put("citycode", Locate.getCitycode());
        map.put("adcode", Locate.getAdcode());

        return map;
    }

    /**
     * 得到已加入公共参数的url
     */
    public static String getFixedUrl(String url) {
        return HttpConnectionUtils.setUrlParameter(url, ParamsUtil.getFixedParams());
    }

}
