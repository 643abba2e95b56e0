/*
 * Writes the question list from "news_list_by_web" to the file built from "path_dir" and "key",
 * after passing the directory to delAllFiles. For the "MyAttention" and "MyQuestion" directories
 * it then mirrors the list into MyAskManager. Unlike the other savers here, it writes even a null
 * or empty list.
 */
package com.torrato.www.action.file;

import android.content.Context;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.Question;
import com.torrato.www.manager.MyAskManager;
import com.torrato.www.utils.FileUtils;

import java.util.ArrayList;
import java.util.Map;

public class SaveQuestionListByFile extends BaseFileAction {
    private String key;
    private String pDir;
    
    private ArrayList<Question> newsList;
    
    @Override
    public void onExecute(Context context, Map<String, Object> params, IResultListener resultListener) {
        try {
        	if (params != null) {
        		pDir = (String) params.get("path_dir");
        		key = (String) params.get("key");
        		newsList = (ArrayList<Question>) params.get("news_list_by_web");
        	}

			String path = FileUtils.getDirUrl(pDir);
			FileUtils.delAllFiles(path);
			String newsPath = FileUtils.getFileUrl(pDir, key);
			FileUtils.serializeObject(newsPath, newsList);
			
			// An empty or null list clears the matching list in MyAskManager, and a non-empty one
			// is handed to it. Other directories only get the file write.
			if (pDir.equals("MyAttention")) {
				if (CheckUtils.isEmptyList(newsList)) {
					MyAskManager.getInstance().clearAttentionList();
				} else {
					MyAskManager.getInstance().setMyAttention(newsList);
				}
			} else if (pDir.equals("MyQuestion")) {
				if (CheckUtils.isEmptyList(newsList)) {
					MyAskManager.getInstance().clearQuestionList();
				} else {
					MyAskManager.getInstance().setMyQuestion(newsList);
				}
			}
        } catch (Exception e) {}
    }

}
