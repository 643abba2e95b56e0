/*
 * Saves a non-empty NewsGroup list from "data" to the file built from "path_dir" and "key", doing
 * the file work inside an MThread started here. A first page replaces the file; a "more" page is
 * appended to the cached list and the whole list is rewritten.
 */
package com.torrato.www.action.file;

import android.content.Context;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.base.MThread;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.utils.FileUtils;

import java.util.ArrayList;
import java.util.Map;

public class SaveNewsGroupResultByFile extends BaseFileAction {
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
				newsList = (ArrayList<NewsGroup>) params.get("data");
        	}
        	
        	if (!CheckUtils.isEmptyList(newsList)) {
        		// The path is computed before the task starts and captured as final for use inside
        		// doTask.
        		final String newsPath = FileUtils.getFileUrl(pDir, key);
        		
				new MThread() {
					@Override
					public void doTask() {
						if (isMore) {
				        	// When no cached list exists yet, the "more" page is not written at
				        	// all.
				        	ArrayList<NewsGroup> srcNewsList = (ArrayList<NewsGroup>) FileUtils.unserializeObject(newsPath);
							if (srcNewsList != null && newsList != null) {
								srcNewsList.addAll(newsList);
								FileUtils.serializeObject(newsPath, srcNewsList);
							}
						} else {
							// The old file is removed before the first page is written, so no
							// earlier pages remain under this path.
							FileUtils.delAllFiles(newsPath);
							FileUtils.serializeObject(newsPath, newsList);
						}
					}
				}.start();
        	}
        	
        } catch (Exception e) {}
    }

}
