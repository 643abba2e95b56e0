/*
 * Fetches the cover page on a plain new thread rather than a NetTaskBase task, and calls onFinish
 * from that thread with the Cover under "detail_by_web".
 */
package com.torrato.www.action.web;

import android.content.Context;

import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.Cover;
import com.torrato.www.http.HttpRequestUtils;

import java.util.HashMap;
import java.util.Map;

public class GetCoverPageByWeb extends BaseWebAction {
	@Override
	public void onExecute(final Context context, final Map<String, Object> params,
			final IResultListener resultListener) {
			
		new Thread() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				HttpRequestUtils httpRequest = new HttpRequestUtils();
				BaseResult data = httpRequest.getCoverPage();
				// Only a non-negative error code counts as usable; null data, a null Result or a
				// negative code ends the thread without calling the listener.
				if(data!=null&&data.getResult()!=null&&data.getResult().getErrorCode()>=0){
					try{
						Cover cover = (Cover)data.getData();
						Map<String,Object> map = new HashMap<String ,Object>();
						map.put("detail_by_web", cover);
						resultListener.onFinish(map);
					}catch(ClassCastException e){
						Map<String,Object> map = new HashMap<String ,Object>();
						resultListener.onFinish(map);
					}
				}
			}
		}.start();
		
		
	}

}
