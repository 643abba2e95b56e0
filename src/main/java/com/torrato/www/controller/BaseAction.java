/*
 * The contract ActionController drives: execute, then executePrivate, then onExecute if the
 * subclass chooses to run it. ActionController reuses one instance per class, so any field a
 * subclass adds is shared by every call made through it.
 */
package com.torrato.www.controller;

import android.content.Context;

import java.util.Map;

/**
 * action基类：BaseWebAction从网络取数据，BaseFileAction读写本地文件。
 */
public abstract class BaseAction {

	/**
	 * 执行action，由子类的executePrivate决定onExecute是否运行
	 */
	public void execute(Context context, Map<String, Object> params, IResultListener resultListener) {
		executePrivate(context, params, resultListener);
	}

	public abstract void executePrivate(Context context, Map<String, Object> params,
			IResultListener resultListener);

	/**
	 * 执行具体的逻辑
	 */
	public abstract void onExecute(Context context, Map<String, Object> params,
			IResultListener resultListener);
}
