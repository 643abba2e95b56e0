/*
 * Reads a cached ask list from a file in the background and reports it to a listener.
 * doInBackground builds the file path from the map's path_dir and key, deserializes the file and
 * stores the object in the same map under data. onPostExecute then calls onFail(1) when data is
 * missing and onFinish with the whole map otherwise.
 */
package com.torrato.www.activity.controller.ask;

import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.AskListData;
import com.torrato.www.http.asynctask.AsyncTask;
import com.torrato.www.utils.FileUtils;

import java.util.Map;

/**   
 * 类描述：查询ask缓存列表task
 */
public class GetAskFileAsyncTask extends AsyncTask<Object, Integer, Map<String, Object>> {
	public IResultListener resultListener;

	public GetAskFileAsyncTask(IResultListener resultListener) {
		this.resultListener = resultListener;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Map<String, Object> doInBackground(Object... temp) {
		Map<String, Object> dataMap = (Map<String, Object>) temp[0];
		try {

			// Empty strings are used for both path parts when no map is passed in.
			String key = "";
			String pDir = "";
			if (dataMap != null) {
				key = (String) dataMap.get("key");
				pDir = (String) dataMap.get("path_dir");
			}
			String url = FileUtils.getFileUrl(pDir, key);

			AskListData r = (AskListData) FileUtils.unserializeObject(url);
			dataMap.put("data", r);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataMap;
	}

	@Override
	protected void onPostExecute(Map<String, Object> m) {
		super.onPostExecute(m);
		AskListData rsm = (AskListData) m.get("data");
		if (rsm == null) {
			resultListener.onFail(1);
		} else {
			resultListener.onFinish(m);
		}
	}

}
