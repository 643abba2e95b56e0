/*
 * Saves a non-empty Paper list from "paper_by_web" to a file named by the key, an underscore and
 * "date". The directory is first passed to delAllFiles. An empty or null list leaves the cache as
 * it is. Exceptions are printed and the listener is never called.
 */
package com.torrato.www.action.file;

import android.content.Context;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.Paper;
import com.torrato.www.utils.FileUtils;

import java.util.ArrayList;
import java.util.Map;

public class SavePaperByFile extends BaseFileAction {

	private String key;
	private String pDir;
	private String date;
	
	private ArrayList<Paper> paperList;

	@Override
	public void onExecute(Context context,
			Map<String, Object> params, IResultListener resultListener) {
		try {
			if (params != null) {
            	pDir = (String) params.get("path_dir");
            	key = (String) params.get("key");
            	date = (String) params.get("date");
				paperList = (ArrayList<Paper>) params.get("paper_by_web");
            }
            
            if (CheckUtils.isEmptyList(paperList)){
            } else {
            	String path = FileUtils.getDirUrl(pDir);
				FileUtils.delAllFiles(path);
				// For example, key "paper" and date "d1" give the file name "paper_d1".
				String newPath = FileUtils.getFileUrl(pDir, key+"_"+date);
				FileUtils.serializeObject(newPath, paperList);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
