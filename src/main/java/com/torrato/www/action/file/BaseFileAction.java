/*
 * Base for actions that read or write cached objects in local files: it runs the subclass's
 * onExecute and discards any exception that escapes it, so no listener callback follows.
 */
package com.torrato.www.action.file;

import android.content.Context;

import com.torrato.www.controller.BaseAction;
import com.torrato.www.controller.IResultListener;

import java.util.Map;

/**
 * 本地文件方式存取数据
 */
public abstract class BaseFileAction extends BaseAction {
	@Override
	public void executePrivate(Context context, Map<String, Object> params, IResultListener resultListener) {
		try {
			onExecute(context, params, resultListener);
		} catch (Exception e) {}
	}
}
