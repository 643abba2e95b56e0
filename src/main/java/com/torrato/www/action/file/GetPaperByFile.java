/*
 * Loads cached paper data by running a GetPaperFileAsyncTask on the parameter map; the task is
 * built with the result listener and reports the outcome.
 */
package com.torrato.www.action.file;

import android.content.Context;

import com.torrato.www.activity.controller.paper.GetPaperFileAsyncTask;
import com.torrato.www.controller.IResultListener;

import java.util.Map;

public class GetPaperByFile extends BaseFileAction {
	@Override
	public void onExecute(Context context, Map<String, Object> params, IResultListener resultListener) {
		new GetPaperFileAsyncTask(resultListener).execute(params);
	}
}
