/*
 * Reads a serialized Recommend from the file built from "path_dir" and "key". It is returned under
 * "get_recommend_by_file" in the caller's map, or in a new map when none was passed.
 */
package com.torrato.www.action.file;

import android.content.Context;

import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.Recommend;
import com.torrato.www.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;

public class GetRecommendByFile extends BaseFileAction {
    private Recommend detail;
    private String key;
    private String pDir;
    
    @Override
    public void onExecute(Context context, Map<String, Object> params, IResultListener resultListener) {
        try {
        	        	
        	if (params != null) {
        		key = (String) params.get("key");
        		pDir = (String) params.get("path_dir");
        	}
        	
        	String newsPath = FileUtils.getFileUrl(pDir, key);
        	detail = (Recommend) FileUtils.unserializeObject(newsPath);
        	
        	// A null read, or any exception such as a stored object of another type, reports code
        	// 3000.
        	if (detail == null) {
        		resultListener.onFail(3000);
        	} else {
        		// With a null map, the key and directory are those left in the fields by an
        		// earlier call.
        		if (params == null) params = new HashMap<String, Object>();
				params.put("get_recommend_by_file", detail);
				resultListener.onFinish(params);
        	}
        	
        } catch (Exception e) {
        	resultListener.onFail(3000);
        }
    }

}
