/*
 * Turns the JSON text of a user center response into a UserCenterResult, using the shared Gson
 * from HttpParseUtils.
 */
package com.torrato.www.manager.usercenter.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.torrato.www.http.HttpParseUtils;
import com.torrato.www.manager.usercenter.entry.UserCenterResult;

/**
 * 此类作用：用户中心的http解析数据类
 */
public class UserCenterHttpParse {

    /**
     * 此方法作用：解析用户中心的结果web请求，返回一个UserCenterResult
     */
    public static UserCenterResult parseUserCenterResult(String json){
        UserCenterResult result = null;
        // Null or empty text skips parsing and returns null.
        if(!TextUtils.isEmpty(json)){
            Gson gson = HttpParseUtils.getGsonInstance();
            // A Gson instance is parsed through NBSGsonInstrumentation.fromJson, with the same
            // Gson, text and target class.
            result = !(gson instanceof Gson)
                    ? gson.fromJson(json,UserCenterResult.class)
                    : NBSGsonInstrumentation.fromJson(gson,json,UserCenterResult.class);
        }
        return result;
    }
}
