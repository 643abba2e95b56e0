/*
 * Fetches the list of published paper dates from the web and caches it. getData runs the request
 * on a new thread. When the error code is 0, it hands the list to ShowNewsResultListener on that
 * same thread. A non-empty list goes to saveData, which copies finished-download marks from a
 * saved file, writes the list through SavePaperHistoryByFile and publishes it to SystemManager.
 */
package com.torrato.www.activity.controller.paper;

import android.content.Context;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.action.file.SavePaperHistoryByFile;
import com.torrato.www.controller.ActionController;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.PaperHistory;
import com.torrato.www.entry.PaperHistoryData;
import com.torrato.www.http.HttpRequestUtils;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaperHistoryController {

	/**
	 * Suffixes appended to a directory name: HISTORY names the saved history list, and
	 * HISTORY_DOWN names the map of dates to download status.
	 */
	public static final String HISTORY = "_history";

	public static final String HISTORY_DOWN = "_history_down";

	private ArrayList<PaperHistory> newsList;

	private Context context;

	public void getData(Context context) {
		this.context = context;
		ShowNewsResultListener resultListener = new ShowNewsResultListener();
		try {
			new Thread() {
				@Override
				public void run() {
					HttpRequestUtils httpRequest = new HttpRequestUtils();
					PaperHistoryData data = httpRequest.getPaperHistory();
					if (data != null && data.getResult() != null) {
						if (data.getResult().getErrorCode() == 0) {
							List<PaperHistory> imageList = data.getData();
							Map<String, Object> map = new HashMap<>();
							map.put("paper_history_web", imageList);
							resultListener.onFinish(map);
						}
					}
				}
			}.start();
		} catch (Exception e) {
			resultListener.onFail(3000);
		}
	}

	/**
	 * Requires newsList to be set and non-empty, which onFinish checks first. Only entries whose
	 * saved status is exactly "100" are marked; other entries keep the status the web sent. A
	 * ClassCastException skips both the save and the publish.
	 */
	private void saveData(Map<String, Object> result) {
		try {
			String newsPath = FileUtils.getFileUrl("pDir6" + HISTORY_DOWN, " 6");
			Map<String, String> downs = (Map<String, String>) FileUtils.unserializeObject(newsPath);
			if (downs != null) {
				int size = newsList.size();
				for (int i = 0; i < size; i++) {
					String downStr = downs.get(newsList.get(i).getDate());
					if (CheckUtils.isNoEmptyStr(downStr)) {
						if ("100".equals(downStr)) {
							newsList.get(i).setDownLoad(downStr);
						}
					}
				}
			}
			result.put("key", "tagId6");
			result.put("path_dir", "pDir6" + HISTORY);
			ActionController.postFile(context, SavePaperHistoryByFile.class, result, null);
			SystemManager.getInstance().setHistoryList(newsList);
		} catch (ClassCastException e) {

		}
	}

	class ShowNewsResultListener implements IResultListener {

		@Override
		public void onStart() {

		}

		@Override
		public void onFinish(Map<String, Object> result) {
			newsList = (ArrayList<PaperHistory>) result.get("paper_history_web");
			if (!CheckUtils.isEmptyList(newsList)) {
				saveData(result);
			}
		}

		@Override
		public void onFail(int statusCode) {

		}

		@Override
		public void isHasMoreData(boolean isHasMoreData) {

		}

	}
}
