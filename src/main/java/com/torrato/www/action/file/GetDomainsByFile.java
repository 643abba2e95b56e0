/*
 * Reads a cached AskDomains list from the file built from "path_dir" and "key" and passes it to
 * the listener under "news_list_by_file".
 */
package com.torrato.www.action.file;

import android.content.Context;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.AskDomains;
import com.torrato.www.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetDomainsByFile extends BaseFileAction {
	private String key;
	private String pDir;
	
	private ArrayList<AskDomains> imageList;
	
	@Override
	public void onExecute(Context context, Map<String, Object> params, IResultListener resultListener) {
		try {
			if (params != null) {
				key = (String) params.get("key");
			    pDir = (String) params.get("path_dir");
			}
        	
        	String newsPath = FileUtils.getFileUrl(pDir, key);
			imageList = (ArrayList<AskDomains>) FileUtils.unserializeObject(newsPath);

        	// A null or empty list is a miss. So is any exception, for example when the stored
        	// object is not an ArrayList. Both report 3000.
        	if (CheckUtils.isEmptyList(imageList)) {
        		resultListener.onFail(3000);
        	} else {
        		// A fresh map is returned, so the caller's parameters are not echoed back.
        		Map<String, Object> result = new HashMap<String, Object>();
        		result.put("news_list_by_file", imageList);
				resultListener.onFinish(result);
        	}
        	
        } catch (Exception e) {
        	resultListener.onFail(3000);
        }
	}

}
