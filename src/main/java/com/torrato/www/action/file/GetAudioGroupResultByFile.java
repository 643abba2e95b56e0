/*
 * Loads a cached audio topic. It reads a JSON string from the file built from "path_dir" and
 * "key", parses it with AudioJsonParser into a TopicResult, and returns that result's TopicObject
 * under "data" in the caller's own map. Each failure reports onFail with code 1: an empty string,
 * a missing topic or any exception.
 */
package com.torrato.www.action.file;

import android.content.Context;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.TopicObject;
import com.torrato.www.entry.TopicResult;
import com.torrato.www.manager.parser.json.AudioJsonParser;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.MLog;

import java.util.Map;

public class GetAudioGroupResultByFile extends BaseFileAction{
	private String key;
    private String pDir;
    
    private TopicObject topicObject;
    
    @Override
    public void onExecute(Context context, Map<String, Object> params, IResultListener resultListener) {
        try {
        	// Locals start as empty strings so a null map still yields a path. In that case a
        	// successful parse ends at the put on params, which throws and is caught.
        	String key = "";
        	String pDir = "";
        	if (params != null) {
        		key = (String) params.get("key");
        		pDir = (String) params.get("path_dir");
        	}
        	
        	String newsPath = FileUtils.getFileUrl(pDir, key);
        	MLog.s("AudioFragment::Time:start="+System.currentTimeMillis());
        	String json = (String) FileUtils.unserializeObject(newsPath);
        	MLog.s("AudioFragment::get json="+json);
            MLog.s("AudioFragment::Time:end="+System.currentTimeMillis());
            if (CheckUtils.isNoEmptyStr(json)){
            	MLog.s("AudioFragment::Time:parser:start="+System.currentTimeMillis());
            	TopicResult topicResult = (TopicResult) new AudioJsonParser().getObject(json);
            	MLog.s("AudioFragment::Time:parser:end="+System.currentTimeMillis());
            	
            	TopicObject topicObject = topicResult.getData();
            	
            	if (topicObject == null) {
            		resultListener.onFail(1);
            	} else {
            		// The caller's map is reused, so its request entries travel back with the
            		// result.
            		params.put("data", topicObject);
            		resultListener.onFinish(params);
            	}
            } else {
            	resultListener.onFail(1);
            }
        	
        } catch (Exception e) {
        	resultListener.onFail(1);
        }
    }

}
