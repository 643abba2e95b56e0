/*
 * Stores an AskListData page in the file built from "path_dir" and "key". A first page replaces
 * the file, while a "more" page is appended to the list already cached there. The listener is
 * never called, and exceptions are only printed.
 */
package com.torrato.www.action.file;

import android.content.Context;

import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.AskListData;
import com.torrato.www.utils.FileUtils;

import java.util.Map;

public class SaveAskListResultByFile extends BaseFileAction {
	@Override
	public void onExecute(Context context, Map<String, Object> params, IResultListener resultListener) {
        try {
        	
        	String pDir = "",key = "";
			boolean isMore = false;
			AskListData askListData = null;
			if (params != null) {
				pDir = (String) params.get("path_dir");
				key = (String) params.get("key");
				// Unboxing throws if "isMore" is absent, so callers must always supply it.
				isMore = (boolean) params.get("isMore");
				askListData = (AskListData) params.get("data");
			}
        	
        	if (askListData != null) {
				String cachePath = FileUtils.getFileUrl(pDir, key);
				
				if (isMore) {
					AskListData cacheData = (AskListData) FileUtils.unserializeObject(cachePath);
					// If there is no cached data or either list is null, a "more" page is dropped
					// rather than written alone.
					if (cacheData != null && cacheData.getList() != null && askListData.getList() != null) {
						cacheData.getList().addAll(askListData.getList());
						FileUtils.serializeObject(cachePath, cacheData);
					}
				} else {
					FileUtils.delAllFiles(cachePath);
					FileUtils.serializeObject(cachePath, askListData);
				}
        	}
        } catch (Exception e) {
			e.printStackTrace();
		}
    }
}
