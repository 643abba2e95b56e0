/*
 * Reads a cached PaperHistory list from the file built from "path_dir" and "key" and returns it in
 * a new map under "paper_history_file". SavePaperHistoryByFile writes that file from
 * "paper_history_web".
 */
package com.torrato.www.action.file;

import android.content.Context;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.PaperHistory;
import com.torrato.www.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetPaperHistoryByFile extends BaseFileAction {
	private String key;
	private String pDir;
	
	private ArrayList<PaperHistory> imageList;
	
	@Override
	public void onExecute(Context context, Map<String, Object> params, IResultListener resultListener) {
		try {
			if (params != null) {
				key = (String) params.get("key");
			    pDir = (String) params.get("path_dir");
			}
        	
        	String newsPath = FileUtils.getFileUrl(pDir, key);
			imageList = (ArrayList<PaperHistory>) FileUtils.unserializeObject(newsPath);

        	// A null or empty list, or any exception during the read or cast, reports failure code
        	// 3000.
        	if (CheckUtils.isEmptyList(imageList)) {
        		resultListener.onFail(3000);
        	} else {
        		// The result map is new, so none of the request entries come back.
        		Map<String, Object> result = new HashMap<String, Object>();
        		result.put("paper_history_file", imageList);
				resultListener.onFinish(result);
        	}
        	
        } catch (Exception e) {
        	resultListener.onFail(3000);
        }
	}

}
