/*
 * Reads one cached page of questions from a file named by the key, an underscore and the page
 * number. A non-empty list comes back in a new map under "news_list_by_file"; otherwise code 3000
 * is reported.
 */
package com.torrato.www.action.file;

import android.content.Context;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.Question;
import com.torrato.www.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetQuestionListByFile extends BaseFileAction {
    private String key;
    private String pDir;
    private int pageNum;
    
    private ArrayList<Question> newsList;
    
    @Override
    public void onExecute(Context context, Map<String, Object> params, IResultListener resultListener) {
        try {
        	if (params != null) {
        		key = (String) params.get("key");
        		// Unboxing a missing "page_num" throws, which lands in the catch and reports 3000.
        		pageNum = (Integer) params.get("page_num");
        		pDir = (String) params.get("path_dir");
        	}
        	
        	// For example, key "hot" with page_num 2 reads the file named "hot_2" in that
        	// directory.
        	String newsPath = FileUtils.getFileUrl(pDir, key + "_" + pageNum);
        	newsList = (ArrayList<Question>) FileUtils.unserializeObject(newsPath);

            if (CheckUtils.isEmptyList(newsList)) {
            	resultListener.onFail(3000);
            } else {
            	Map<String, Object> result = new HashMap<String, Object>();
        		result.put("news_list_by_file", newsList);
				resultListener.onFinish(result);
            }
        	
        } catch (Exception e) {
        	resultListener.onFail(3000);
        }
    }

}
