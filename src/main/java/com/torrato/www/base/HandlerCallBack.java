/*
 * Called by MyMainHandler with the message code, 1, 2 or 3.
 */
package com.torrato.www.base;

/**
 * 适用接口调用逻辑放置发送后处理
 */

public interface HandlerCallBack {
    void handlerCallBack(int what);
}
