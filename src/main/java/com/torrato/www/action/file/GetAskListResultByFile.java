/*
 * Loads the cached ask list by running a GetAskFileAsyncTask on the parameter map; the task is
 * built with the result listener and reports the outcome.
 */
package com.torrato.www.action.file;

import android.content.Context;

import com.torrato.www.activity.controller.ask.GetAskFileAsyncTask;
import com.torrato.www.controller.IResultListener;

import java.util.Map;

public class GetAskListResultByFile extends BaseFileAction {
	@Override
	public void onExecute(Context context, Map<String, Object> params, IResultListener resultListener) {
		new GetAskFileAsyncTask(resultListener).execute(params);
	}
}
