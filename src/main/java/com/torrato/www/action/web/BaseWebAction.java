/*
 * Base for network-backed actions: executePrivate checks connectivity through the app instance,
 * then calls onStart and hands off to the subclass's onExecute, or reports failure code 2000 to
 * the listener when offline.
 */
package com.torrato.www.action.web;

import android.content.Context;

import com.activity.pdframework.util.CommonUtils;
import com.torrato.www.base.App;
import com.torrato.www.controller.BaseAction;
import com.torrato.www.controller.IResultListener;

import java.util.Map;

/**
 * 网络action基类
 */
public abstract class BaseWebAction extends BaseAction {

	@Override
	public void executePrivate(final Context context,final Map<String, Object> params,
			final IResultListener resultListener) {
		try {
			if(CommonUtils.isNetworkConnected(App.getInstance())) {
				resultListener.onStart();
				onExecute(context, params, resultListener);
			} else {
				resultListener.onFail(2000);
			}
		} catch (Exception e) {
		}
	}

}
