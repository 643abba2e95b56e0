/*
 * Writes the Recommend passed under "save_recommend_by_file" to the file built from "path_dir" and
 * "key", which GetRecommendByFile reads back. With no object nothing is written or removed, and
 * exceptions are swallowed without a listener call.
 */
package com.torrato.www.action.file;

import android.content.Context;

import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.Recommend;
import com.torrato.www.utils.FileUtils;

import java.util.Map;

public class SaveRecommendByFile extends BaseFileAction {
    private Recommend detail;
    private String key;
    private String pDir;
    
    @Override
    public void onExecute(Context context, Map<String, Object> params, IResultListener resultListener) {
        try {
        	if (params != null) {
				pDir = (String) params.get("path_dir");
				key = (String) params.get("key");
				detail = (Recommend) params.get("save_recommend_by_file");
        	}

			if (detail != null) {
				String newsPath = FileUtils.getFileUrl(pDir, key);
				FileUtils.serializeObject(newsPath, detail);
			}
        } catch (Exception e) {}
    }
    
}
