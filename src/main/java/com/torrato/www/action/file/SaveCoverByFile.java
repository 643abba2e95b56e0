/*
 * Writes the Cover passed under "detail_by_web" to the file built from "path_dir" and "key". When
 * no cover is given it deletes that file instead, so a later read finds nothing. Exceptions are
 * swallowed and the listener is never called.
 */
package com.torrato.www.action.file;

import android.content.Context;

import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.Cover;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.MLog;

import java.util.Map;

public class SaveCoverByFile extends BaseFileAction {
    private Cover cover;
    private String key;
    private String pDir;
    
    @Override
    public void onExecute(Context context, Map<String, Object> params, IResultListener resultListener) {
        try {
        	
        	if (params != null) {
        		pDir = (String) params.get("path_dir");
        		key = (String) params.get("key");
				cover = (Cover) params.get("detail_by_web");
        	}
        	
			String newsPath = FileUtils.getFileUrl(pDir, key);
			// Deleting keeps an older cover from being read back by GetCoverByFile.
			if (cover == null) {
				MLog.i("SaveCoverByFile detail==null");
				FileUtils.delFile(newsPath);
			} else {
				FileUtils.serializeObject(newsPath, cover);
			}
        } catch (Exception e) {}
    }
    
}
