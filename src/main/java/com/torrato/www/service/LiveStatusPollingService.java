/*
 * Asks the server for count data of the current live item and video, and broadcasts the DataCount
 * list on the STATUSRECEIVER action. ConfigPollingTime returns 0, so BasePollingService uses its
 * default interval of 15.
 */
package com.torrato.www.service;

import android.content.Intent;
import android.os.Bundle;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.torrato.www.base.App;
import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.DataCount;
import com.torrato.www.entry.Result;
import com.torrato.www.http.HttpRequestUtils;
import com.torrato.www.manager.live.LiveDataUtils;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class LiveStatusPollingService extends BasePollingService {

    public static final String ACTION = "com.yinchuandaily.service.LiveStatusPollingService";
    private Intent intent = new Intent("com.yinchuandaily.STATUSRECEIVER");
    private HttpRequestUtils httpRequestUtils = new HttpRequestUtils();

    public LiveStatusPollingService() {
        super("");
    }

    @Override
    public void onExecute(Intent intent) {
        boolean hasNet = CommonUtils.isNetworkConnected(App.getInstance());
        if (hasNet) {
            try {
                String itemId = LiveDataUtils.getCurArticleId();
                MLog.i("LiveStatusPollingService onExecute articleId=" + itemId + "s,,getCurVideoId="
                        + LiveDataUtils.getCurVideoId());

                // Unlike the feed pollers, the raw live type string is sent as part of the item
                // key rather than as a numeric type.
                String type = LiveDataUtils.getCurLiveType();
                List<String> itemIds = new ArrayList<String>();
                // The key joins id and type with an underscore. For example, article "42" of type
                // "interview" becomes "42_interview". It is the only entry in the list.
                itemIds.add(itemId + "_" + type);
                // The current video id goes along with the single item key.
                BaseResult res = httpRequestUtils.getDataCounts(itemIds,
                        LiveDataUtils.getCurVideoId());
                if (res != null) {
                    Result result = res.getResult();
                    // Only errorCode 0 gets through. The data is cast without a check, so a
                    // different payload type throws here or later and is swallowed by the catch.
                    if (result != null && result.getErrorCode() == 0) {
                        ArrayList<DataCount> data = (ArrayList<DataCount>) res
                                .getData();
                        // The broadcast is skipped when CheckUtils.isNoEmptyList rejects the list.
                        if (CheckUtils.isNoEmptyList(data)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("statusData", data);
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
        return 0;
    }

}
