/*
 * Reads a cached NewsGroup list from the file built from "path_dir" and "key" and logs the inputs
 * and the list. The list is returned under "data" in the caller's own map. An empty or missing
 * list, or any exception, reports code 1.
 */
package com.torrato.www.action.file;

import android.content.Context;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.Map;

public class GetListenSubjectResultByFile extends BaseFileAction{
	private String key;
    private String pDir;
    
    private ArrayList<NewsGroup> newsList;
    
    @Override
    public void onExecute(Context context, Map<String, Object> params, IResultListener resultListener) {
        try {
        	if (params != null) {
        		key = (String) params.get("key");
        		pDir = (String) params.get("path_dir");
        	}
        	
        	String newsPath = FileUtils.getFileUrl(pDir, key);
        	newsList = (ArrayList<NewsGroup>) FileUtils.unserializeObject(newsPath);
        	
        	MLog.i("~~get key ="+key);
    		MLog.i("~~get pDir ="+pDir);
        	MLog.list("~~get newsList=", newsList);

            
            if (CheckUtils.isEmptyList(newsList)){
            	resultListener.onFail(1);
            } else {
            	// Writing into params needs a supplied map. With a null map the key and directory
            	// come from earlier field values, and this put throws, ending in onFail(1).
            	params.put("data", newsList);
        		resultListener.onFinish(params);
            }
        	
        } catch (Exception e) {
        	resultListener.onFail(1);
        }
    }

}
