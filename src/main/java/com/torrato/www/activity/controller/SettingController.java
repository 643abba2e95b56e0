/*
 * Gets the hot-app recommendation either from the web or from a local file cache kept under a
 * fixed key and directory. A web result that has hot apps is written back to that cache. Both
 * listeners store the Recommend in the recommend field and pass its hot-app list to showHotApp.
 * All three requests go through ActionController.postWeb, and the action class chooses whether the
 * work is on the web or on a file.
 */
package com.torrato.www.activity.controller;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.action.file.GetRecommendByFile;
import com.torrato.www.action.file.SaveRecommendByFile;
import com.torrato.www.action.web.GetHotRecommendByWeb;
import com.torrato.www.activity.ui.SettingActivity;
import com.torrato.www.controller.ActionController;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.HotApp;
import com.torrato.www.entry.Recommend;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingController {

	private SettingActivity context;
	private Recommend recommend;
	/**
	 * The same key and directory are used for reading and saving, so getHotDataByFile finds what
	 * saveHotDataByFile wrote.
	 */
	private String key = "recommend_key";
	private String dir = "recommend_dir";

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public SettingController(SettingActivity context) {
		this.context = context;
	}

	/**
	 * 网络获取数据
	 */
	public void getHotDataByWeb() {
		Hotlistener hotlistener = new Hotlistener();
		ActionController.postWeb(context, GetHotRecommendByWeb.class, null,
				hotlistener);
	}

	/**
	 * 读文件获取数据
	 */
	public void getHotDataByFile() {
		HotFilelistener hotlistener = new HotFilelistener();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("key", key);
		params.put("path_dir", dir);
		ActionController.postWeb(context, GetRecommendByFile.class, params,
				hotlistener);
	}

	public void saveHotDataByFile(Recommend recommend) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("key", key);
		params.put("path_dir", dir);
		params.put("save_recommend_by_file", recommend);
		// The save is posted with a null listener, so nothing is notified of its outcome.
		ActionController.postWeb(context, SaveRecommendByFile.class, params,
				null);
	}

	private void showHotApp(List<HotApp> hotApps) {
		// Only lists with more than four entries get past this check. Null, empty or shorter lists
		// skip the subList call.
		if (CheckUtils.isNoEmptyList(hotApps) && hotApps.size() > 4) {
			hotApps.subList(0, 4);
		}
	}

	class Hotlistener implements IResultListener {

		@Override
		public void onStart() {

		}

		@Override
		public void onFinish(Map<String, Object> result) {
			// A web result that is null or has no hot apps triggers no save, so the existing file
			// cache stays as it was.
			recommend = (Recommend) result.get("get_recommend_by_web");
			if (recommend != null) {
				if (CheckUtils.isNoEmptyList(recommend.getHotApp())) {
					showHotApp(recommend.getHotApp());
					saveHotDataByFile(recommend);
				}
			}
		}

		/**
		 * Failures are ignored; the recommend field keeps whatever it held before.
		 */
		@Override
		public void onFail(int statusCode) {

		}

		@Override
		public void isHasMoreData(boolean hasMoreData) {
		}

	}

	class HotFilelistener implements IResultListener {

		@Override
		public void onStart() {

		}

		@Override
		public void onFinish(Map<String, Object> result) {
			// Data read from the file is only shown and not saved again.
			recommend = (Recommend) result.get("get_recommend_by_file");
			if (recommend != null) {
				if (CheckUtils.isNoEmptyList(recommend.getHotApp())) {
					showHotApp(recommend.getHotApp());
				}
			}
		}

		@Override
		public void onFail(int statusCode) {

		}

		@Override
		public void isHasMoreData(boolean hasMoreData) {
		}

	}

}
