/*
 * Polls the current live article's feed every 5 interval units, records the live status in
 * LiveDataUtils and broadcasts new entries or a code on the LIVERECEIVER action. When the server
 * reports status 3, it asks PollingUtils to stop this service's polling under its ACTION.
 */
package com.torrato.www.service;

import android.content.Intent;
import android.os.Bundle;

import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.PollingUtils;
import com.torrato.www.base.App;
import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.CommentData;
import com.torrato.www.entry.Result;
import com.torrato.www.http.HttpRequestUtils;
import com.torrato.www.manager.live.LiveDataUtils;

public class LivePollingService extends BasePollingService {

	public static final String ACTION = "com.yinchuandaily.service.LivePollingService";
	/**
	 * This single Intent is reused by every broadcast, so its extras build up across runs through
	 * putExtras.
	 */
	private Intent intent = new Intent("com.yinchuandaily.LIVERECEIVER");
	private HttpRequestUtils httpRequestUtils = new HttpRequestUtils();

	public LivePollingService() {
		super("");
	}

	@Override
	public void onExecute(Intent intent) {
		boolean hasNet = CommonUtils
				.isNetworkConnected(App.getInstance());
		try {
			if (hasNet) {
				String itemId = LiveDataUtils.getCurArticleId();
				String type = "1";
				// The request type is 1 for ordinary lives and 2 when LiveDataUtils reports the
				// type "interview".
				if ("interview".equals(LiveDataUtils.getCurLiveType())) {
					type = "2";
				}
				String since_id = LiveDataUtils.getSinceId();
				BaseResult baseData = httpRequestUtils.getLiveData(
						itemId, type, since_id, "");
				if (baseData != null) {
					Result res = baseData.getResult();
					int live_status = res.getLive_status();
					if (live_status == 3) {//直播结束，关闭服务
						PollingUtils.stopPollingService(this,
								this.getClass(), LivePollingService.ACTION);
					}
					// The status is stored on every reply, including the run that sees 3, so other
					// code can read the final state.
					LiveDataUtils.getInstance().setCurLiveStatus(
							live_status);
					Bundle bundle = new Bundle();
					// errorCode 0 with data sends liveresult 0 plus liveData. errorCode 1 sends
					// only liveresult 1. Other codes send nothing.
					if (res != null && res.getErrorCode() == 0) {
						CommentData data = (CommentData) baseData
								.getData();
						if (data != null) {
							bundle.putInt("liveresult", res.getErrorCode());
							bundle.putSerializable("liveData", data);
							this.intent.putExtras(bundle);
							sendBroadcast(this.intent);
						}
					}else if(res != null && 1 == res.getErrorCode()){
						bundle.putInt("liveresult", res.getErrorCode());
						this.intent.putExtras(bundle);
						sendBroadcast(this.intent);
					}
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
