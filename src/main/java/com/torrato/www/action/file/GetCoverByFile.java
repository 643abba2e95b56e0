/*
 * Reads a serialized Cover from the file built from "path_dir" and "key" and returns it under
 * "detail_by_file". Code 3000 is reported when the read yields nothing or anything throws.
 */
package com.torrato.www.action.file;

import android.content.Context;

import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.Cover;
import com.torrato.www.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;

public class GetCoverByFile extends BaseFileAction {
    private Cover detail;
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
        	detail = (Cover) FileUtils.unserializeObject(newsPath);
        	
        	if (detail == null) {
        		resultListener.onFail(3000);
        	} else {
        		// A null input map is replaced so the result can still be delivered. The path then
        		// came from whatever key and directory the fields held after an earlier call.
        		if (params == null) params = new HashMap<String, Object>();
				params.put("detail_by_file", detail);
				resultListener.onFinish(params);
        	}
        	
        } catch (Exception e) {
        	resultListener.onFail(3000);
        }
    }

}
