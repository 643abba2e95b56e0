/*
 * Fetches chat entries for the current live article with request type 4 and broadcasts them on the
 * CHATRECEIVER action. ConfigPollingTime gives BasePollingService an interval of 5.
 */
package com.torrato.www.service;

import android.content.Intent;
import android.os.Bundle;

import com.activity.pdframework.util.CommonUtils;
import com.torrato.www.base.App;
import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.CommentData;
import com.torrato.www.entry.Result;
import com.torrato.www.http.HttpRequestUtils;
import com.torrato.www.manager.live.LiveDataUtils;
import com.torrato.www.utils.MLog;

public class ChatPollingService extends BasePollingService {

	public static final String ACTION = "com.peopledailychina.service.ChatPollingService";
	/**
	 * One Intent is kept for the service's life and reused by every broadcast, so putExtras merges
	 * into the extras left by earlier runs.
	 */
	private Intent intent = new Intent("com.peopledailychina.CHATRECEIVER");
	private HttpRequestUtils httpRequestUtils = new HttpRequestUtils();

	public ChatPollingService() {
		super("");
	}

	@Override
	public void onExecute(Intent intent) {
		boolean hasNet = CommonUtils
				.isNetworkConnected(App.getInstance());
		if (hasNet) {
			// Any exception from the request or the CommentData cast ends this run with nothing
			// sent.
			try {
				String itemId = LiveDataUtils.getCurArticleId();
				String type = "4";
				MLog.i("Chat onExe");
				String since_id = LiveDataUtils.getSinceId();
				// The article id and since id are read fresh from LiveDataUtils on each run.
				BaseResult baseData = httpRequestUtils.getLiveData(
						itemId, type, since_id, "");
				if (baseData != null) {
					Result res = baseData.getResult();
					// Only a result with errorCode 0 and non-null CommentData is broadcast. A null
					// reply, any other code or null data sends nothing.
					if (res != null && res.getErrorCode() == 0) {
						CommentData data = (CommentData) baseData
								.getData();
						if (data != null) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("chatData", data);
							this.intent.putExtras(bundle);
							sendBroadcast(this.intent);
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public int ConfigPollingTime() {
		return 5;
	}

}
