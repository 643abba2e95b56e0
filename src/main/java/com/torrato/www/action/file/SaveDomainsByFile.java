/*
 * Saves a non-empty AskDomains list from "news_list_by_web" to the file that GetDomainsByFile
 * reads. An empty or null list changes nothing.
 */
package com.torrato.www.action.file;

import android.content.Context;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.AskDomains;
import com.torrato.www.utils.FileUtils;

import java.util.ArrayList;
import java.util.Map;

public class SaveDomainsByFile extends BaseFileAction {

	private String key;
	private String pDir;

	private ArrayList<AskDomains> imageList;

	@Override
	public void onExecute(Context context,
			Map<String, Object> params, IResultListener resultListener) {
		try {
			if (params != null) {
            	pDir = (String) params.get("path_dir");
            	key = (String) params.get("key");
				imageList = (ArrayList<AskDomains>) params.get("news_list_by_web");
            }
            
            // Skipping empty lists keeps an already cached list when the new one is empty.
            if (CheckUtils.isEmptyList(imageList)){
            } else {
            	// The directory path, not just the file path, goes to delAllFiles before the new
            	// file is written.
            	String path = FileUtils.getDirUrl(pDir);
				FileUtils.delAllFiles(path);
				String newsPath = FileUtils.getFileUrl(pDir, key);
				FileUtils.serializeObject(newsPath, imageList);
            }
        } catch (Exception e) {}
	}

}
