/*
 * For codes 1 to 3, takes the HandlerCallBack stored under "callback" in the message data and
 * calls it with that code. Other codes are ignored.
 */
package com.torrato.www.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 处理回调接口
 */
public class MyMainHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
			case 2:
			case 3:
				Bundle bundles = msg.getData();
				if (null != bundles) {
					HandlerCallBack callBack = (HandlerCallBack) bundles.get("callback");
					callBack.handlerCallBack(msg.what);
				}
				break;
			default:
				break;

		}
	}
}
