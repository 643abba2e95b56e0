/*
 * Runs actions by class through a single instance per class name. postWeb and postFile keep
 * separate maps, so the same class gets one instance for web use and another for file use. Each
 * post fetches or creates that instance and then calls execute on it.
 */
package com.torrato.www.controller;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * action控制器。每个action类只创建一次，之后的调用共用同一个实例。
 */
public class ActionController {

	/**
	 * Keyed by the full class name and never cleared, so an instance lives as long as the process.
	 */
	private static Map<String, BaseAction> actionWebMap = new HashMap<String, BaseAction>();
	private static Map<String, BaseAction> actionFileMap = new HashMap<String, BaseAction>();

	/**
	 * 执行网络action
	 */
	public static BaseAction postWeb(Context context, Class<? extends BaseAction> claz,
			Map<String, Object> params, IResultListener resultListener) {
		return post(actionWebMap, context, claz, params, resultListener);
	}

	/**
	 * 执行本地文件action
	 */
	public static BaseAction postFile(Context context, Class<? extends BaseAction> claz,
			Map<String, Object> params, IResultListener resultListener) {
		return post(actionFileMap, context, claz, params, resultListener);
	}

	/**
	 * Synchronized so concurrent first calls for one class create a single instance.
	 */
	private static synchronized BaseAction getAction(Map<String, BaseAction> actionMap,
			Class<? extends BaseAction> claz) {
		BaseAction action = actionMap.get(claz.getName());
		if (action == null) {
			try {
				action = claz.newInstance();
			} catch (IllegalAccessException e) {
			} catch (InstantiationException e) {
			}
			actionMap.put(claz.getName(), action);
		}
		return action;
	}

	private static BaseAction post(Map<String, BaseAction> actionMap, Context context,
			Class<? extends BaseAction> claz, Map<String, Object> params, IResultListener resultListener) {
		BaseAction action = getAction(actionMap, claz);
		// Execution runs on the shared cached instance, so calls for the same class and kind all
		// use one object.
		action.execute(context, params, resultListener);
		return action;
	}
}
