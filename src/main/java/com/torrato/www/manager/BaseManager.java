/*
 * Fetches a response body through the shared HttpBot and hands it to a BaseJsonParser. getWebObj
 * and getWebList both go through getWebString, which sends POST only when httpType is exactly
 * "POST". Any other value, null included, is sent as GET, with params appended to the url by
 * HttpConnectionUtils.setUrlParameter. Request and parse exceptions pass straight to the caller.
 */
package com.torrato.www.manager;

import com.activity.pdframework.util.HttpConnectionUtils;
import com.torrato.www.http.HttpBot;
import com.torrato.www.manager.parser.json.BaseJsonParser;

import java.util.List;
import java.util.Map;

/**
 * 管理类的基类：按httpType（"GET"或"POST"）请求url，再交给解析器。
 * GET时params拼在url后面。请求失败抛出异常，由子类决定如何处理。
 */
public class BaseManager {

    public String getWebString(String url, Map<String, String> params, String httpType) throws Exception {
        if ("POST".equals(httpType)) {
            return HttpBot.getInstance().post(url, params);
        }
        return HttpBot.getInstance().get(HttpConnectionUtils.setUrlParameter(url, params));
    }

    public Object getWebObj(String url, Map<String, String> params, String httpType,
                            BaseJsonParser parser) throws Exception {
        return parser.getObject(getWebString(url, params, httpType));
    }

    @SuppressWarnings("rawtypes")
    public List getWebList(String url, Map<String, String> params, String httpType,
                           BaseJsonParser parser) throws Exception {
        return parser.getObjectList(getWebString(url, params, httpType));
    }
}
