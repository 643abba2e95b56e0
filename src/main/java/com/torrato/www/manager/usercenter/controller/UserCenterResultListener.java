/*
 * Callbacks for user center requests; the shown actions call onRequestFinish with a non-null
 * result, and onRequestFail with 2000 when offline or 4000 when the request fails.
 */
package com.torrato.www.manager.usercenter.controller;

import com.torrato.www.manager.usercenter.entry.UserCenterResult;

/**
 * 此类作用：用户中心web请求结果的回调
 *
 */

public interface UserCenterResultListener {
    void onRequestStart(String requestUrl);

    /**
     * 当用户中心web请求完成
     *
     * @param requestCode
     * @param result
     */
    void onRequestFinish(int requestCode, UserCenterResult result);

    /**
     *服务器请求失败
     * @param requestCode
     */
    void onRequestFail(int requestCode,int errorCode);


}
