/*
 * Caches the raw audio JSON string in the file built from "path_dir" and "key", removing what is
 * at that path first. Only a first page is written; a "more" request leaves the file untouched.
 */
package com.torrato.www.action.file;

import android.content.Context;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.MLog;

import java.util.Map;

public class SaveAudioGroupResultByFile extends BaseFileAction{
	private String key;
	private String pDir;
	private boolean isMore;
	
	/**
	 * Kept in a field, so a call with a null map reuses the previous call's JSON.
	 */
	private String json = "";
	
	@Override
	public void onExecute(Context context, Map<String, Object> params, IResultListener resultListener) {
        try {
        	if (params != null) {
        		pDir = (String) params.get("path_dir");
        		key = (String) params.get("key");
				isMore = (boolean) params.get("isMore");
				json = (String) params.get("json");
        	}
        	
        	if (!CheckUtils.isEmptyStr(json)) {
				String newsPath = FileUtils.getFileUrl(pDir, key);
				
				if (!isMore) {
					FileUtils.delAllFiles(newsPath);
					MLog.s("AudioFragment save::json="+json);
					FileUtils.serializeObject(newsPath, json);
				}
        	}
        } catch (Exception e) {}
	}
}
