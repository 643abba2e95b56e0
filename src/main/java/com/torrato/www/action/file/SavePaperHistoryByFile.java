/*
 * Saves a non-empty PaperHistory list from "paper_history_web" to the file that
 * GetPaperHistoryByFile reads, after passing the directory to delAllFiles. An empty or null list
 * leaves the existing file in place, and the listener is never called.
 */
package com.torrato.www.action.file;

import android.content.Context;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.PaperHistory;
import com.torrato.www.utils.FileUtils;

import java.util.ArrayList;
import java.util.Map;

public class SavePaperHistoryByFile extends BaseFileAction {

	private String key;
	private String pDir;

	private ArrayList<PaperHistory> imageList;

	@Override
	public void onExecute(Context context,
			Map<String, Object> params, IResultListener resultListener) {
		try {
			if (params != null) {
            	pDir = (String) params.get("path_dir");
            	key = (String) params.get("key");
				imageList = (ArrayList<PaperHistory>) params.get("paper_history_web");
            }
            
            if (CheckUtils.isEmptyList(imageList)){
            } else {
            	String path = FileUtils.getDirUrl(pDir);
				// Clearing happens before the new path is built and written, so the write is the
				// last file operation.
				FileUtils.delAllFiles(path);
				String newsPath = FileUtils.getFileUrl(pDir, key);
				FileUtils.serializeObject(newsPath, imageList);
            }
        } catch (Exception e) {}
	}

}
