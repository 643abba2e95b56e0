/*
 * Loads cached news groups by running a GetNewsFileAsyncTask on the parameter map; the task is
 * built with the result listener and delivers the outcome.
 */
package com.torrato.www.action.file;

import android.content.Context;

import com.torrato.www.activity.controller.base.GetNewsFileAsyncTask;
import com.torrato.www.controller.IResultListener;

import java.util.Map;

public class GetNewsGroupResultByFile extends BaseFileAction {
	@Override
	public void onExecute(Context context, Map<String, Object> params, IResultListener resultListener) {
		new GetNewsFileAsyncTask(resultListener).execute(params);
	}
}
