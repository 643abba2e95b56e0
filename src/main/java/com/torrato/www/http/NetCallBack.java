package com.torrato.www.http;

import com.torrato.www.entry.Result;

/**
 * response arrives as Object, so each implementation casts it to whatever type its request
 * produces.
 */
public interface NetCallBack {

    /**
     * 成功回调
     *
     * @param statusCode 状态码
     * @param response   请求返回字符
     */

    void onSuccess(int statusCode, Object response, Result mResult);

    /**
     * 失败回调
     *
     * @param statusCode 状态码
     * @param responses  请求错误返回字符
     */
    void onFailure(int statusCode, Throwable throwable, Result responses);

    /**
     *网络不可用
     *
     * @param statusCode
     */
    void onNetworkUnavailable(int statusCode);

}
