/*
 * Writes the NewsGroup list from "data" to the file built from "path_dir" and "key". Only the
 * first-page case, with "isMore" false, writes to the file, and it writes even a null or empty
 * list. Exceptions are swallowed.
 */
package com.torrato.www.action.file;

import android.content.Context;

import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.utils.FileUtils;

import java.util.ArrayList;
import java.util.Map;

public class SaveListenSubjectResultByFile extends BaseFileAction{
	private String key;
    private String pDir;
    private boolean isMore;
    
    private ArrayList<NewsGroup> newsList;
    
    @Override
    public void onExecute(Context context, Map<String, Object> params, IResultListener resultListener) {
        try {
        	if (params != null) {
        		pDir = (String) params.get("path_dir");
        		key = (String) params.get("key");
				isMore = (boolean) params.get("isMore");
        	}
        	
        	String newsPath = FileUtils.getFileUrl(pDir, key);
        	// This read sits outside the null check, so a null map throws here after the path is
        	// built, and the catch ends the call.
        	newsList = (ArrayList<NewsGroup>) params.get("data");
        	
        	if (isMore){
        		ArrayList<NewsGroup> src = (ArrayList<NewsGroup>) FileUtils.unserializeObject(newsPath);
				if (src != null && newsList != null) {
				}
        	} else {
        		FileUtils.serializeObject(newsPath, newsList);
        	}
        	
        } catch (Exception e) {}
    }

}
