/*
 * Loads a cached paper list from disk off the main thread and passes it to an IResultListener.
 * doInBackground builds the file path from the "path_dir", "key" and "date" entries, deserializes
 * the list and puts it back into the same map under "paper_by_file". onPostExecute then calls
 * onFail or onFinish based on that entry.
 */
package com.torrato.www.activity.controller.paper;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.Paper;
import com.torrato.www.http.asynctask.AsyncTask;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.Map;

public class GetPaperFileAsyncTask extends AsyncTask<Object, Integer, Map<String, Object>> {
	
	public IResultListener resultListener;

	public GetPaperFileAsyncTask(IResultListener resultListener) {
		this.resultListener = resultListener;
	}

	/**
	 * 主要是完成耗时操作
	 */
    
	@Override
	protected Map<String, Object> doInBackground(Object... temp) {
		Map<String, Object> params = (Map<String, Object>) temp[0];
		try {
			String key = "";
			String pDir = "";
			String date = "";
			if (params != null) {
				key = (String) params.get("key");
				pDir = (String) params.get("path_dir");
				date = (String) params.get("date");
			}
			// The file name is the key, an underscore, then the date. A read or cast failure is
			// only logged, so the map comes back without "paper_by_file".
			String newsPath = FileUtils.getFileUrl(pDir , key + "_" + date);
			ArrayList<Paper> data = (ArrayList<Paper>) FileUtils.unserializeObject(newsPath);
			params.put("paper_by_file", data);
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return params;
	}

	/**
	 * 相当于Handler 处理UI的方式，在这里面可以使用在doInBackground 得到的结果处理操作UI。
	 * 此方法在主线程执行，任务执行的结果作为此方法的参数返回
	 */
	@Override
	protected void onPostExecute(Map<String, Object> stringObjectMap) {
		super.onPostExecute(stringObjectMap);
		ArrayList<Paper> data = (ArrayList<Paper>) stringObjectMap.get("paper_by_file");
		// A null or empty list, including one left absent by a failed read, is reported as status
		// 3000 instead of as a result.
		if (CheckUtils.isEmptyList(data)) {
			resultListener.onFail(3000);
		} else {
			resultListener.onFinish(stringObjectMap);
		}
	}

}
