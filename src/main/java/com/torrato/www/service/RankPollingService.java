/*
 * Fetches ranking entries for the current live article and broadcasts them on the RANKRECEIVER
 * action, logging each reply. ConfigPollingTime gives BasePollingService an interval of 5.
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

public class RankPollingService extends BasePollingService {

	public static final String ACTION = "com.peopledailychina.service.RankPollingService";
	/**
	 * This Intent is shared by all runs, so putExtras merges into the extras of earlier
	 * broadcasts.
	 */
	private Intent intent = new Intent("com.peopledailychina.RANKRECEIVER");
	private HttpRequestUtils httpRequestUtils = new HttpRequestUtils();

	public RankPollingService() {
		super("");
	}

	@Override
	public void onExecute(Intent intent) {
		boolean hasNet = CommonUtils
				.isNetworkConnected(App.getInstance());
		try {
			if (hasNet) {
				String itemId = LiveDataUtils.getCurArticleId();
				// The rank request uses type 6, or 5 when LiveDataUtils reports an "interview"
				// live.
				String type = "6";
				if ("interview".equals(LiveDataUtils
						.getCurLiveType())) {
					type = "5";
				}
				String since_id = LiveDataUtils.getSinceId();
				BaseResult baseData = httpRequestUtils.getLiveData(
						itemId, type, since_id, "");
				// The conditional avoids calling getResult on a null reply while logging.
				MLog.i("rank result=" + (baseData != null ? baseData.getResult() : null));
				if (baseData != null) {
					Result res = baseData.getResult();
					// Only errorCode 0 with non-null CommentData is broadcast under "rankData".
					// Other codes or null data send nothing.
					if (res != null && res.getErrorCode() == 0) {
						CommentData data = (CommentData) baseData
								.getData();
						MLog.i("rank data=" + data);
						if (data != null) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("rankData", data);
							this.intent.putExtras(bundle);
							sendBroadcast(this.intent);
						}
					}
				}else{
					// A null reply is only logged; exceptions are caught below and send nothing.
					MLog.i("rank data=null");
				}
			}// hasNet
		} catch (Exception e) {
		}
	}

	@Override
	public int ConfigPollingTime() {
		return 5;
	}

}
