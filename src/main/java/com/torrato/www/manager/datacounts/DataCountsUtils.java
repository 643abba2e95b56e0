/*
 * Front end for item counters. The getters read stored values through DataCountsDBManager.getNum,
 * addCount bumps a stored count right after a local action, and startFromWeb fetches server counts
 * on a background thread and stores them with saveDataCountsToDB. The getters never touch the
 * network, so a count reads 0 until addCount or a fetch has stored a row.
 */
package com.torrato.www.manager.datacounts;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.DataCount;
import com.torrato.www.http.HttpRequestUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 条目计数：页面显示本地计数和服务器计数中较大的一个，本地计数在点赞等操作后立即加上。
 */
public class DataCountsUtils {

    private static DataCountsUtils utils = null;

    public synchronized static DataCountsUtils getInstance() {
        if (utils == null) {
            utils = new DataCountsUtils();
        }
        return utils;
    }

    /**
     * 给一个条目的计数加上num：以本地计数和currentNum（页面上的数，可为空）中较大的为基数
     *
     * @param id         条目id
     * @param currentNum 页面上显示的数
     * @param type       DataCount.TYPE_LIKE等
     * @param num        增加的数量
     */
    public synchronized void addCount(String id, String currentNum, String type, int num) {
        int base = DataCountsDBManager.getInstance().getNum(id, type);
        if (CheckUtils.isNoEmptyStr(currentNum)) {
            try {
                // The base is the larger of the stored and the displayed number. Example: stored
                // 5, page shows "7", num 1 gives 8 saved. If currentNum is empty or unparsable,
                // the stored 5 is kept and 6 is saved.
                base = Math.max(base, Integer.parseInt(currentNum.trim()));
            } catch (NumberFormatException e) {
            }
        }
        DataCountsDBManager.getInstance().save(id, type, base + num);
    }

    public int getLikeCount(String id) {
        return DataCountsDBManager.getInstance().getNum(id, DataCount.TYPE_LIKE);
    }

    public int getCommentCount(String id) {
        return DataCountsDBManager.getInstance().getNum(id, DataCountsDBManager.TYPE_COMMENT);
    }

    public int getJoinCount(String id) {
        return DataCountsDBManager.getInstance().getNum(id, DataCountsDBManager.TYPE_JOIN);
    }

    /**
     * 直播状态的文字：1预告，2直播中，3已结束，没有记录时为""
     */
    public String getLiveStringStatus(String id) {
        // A missing row reads as 0, which falls to the default and yields an empty string.
        switch (DataCountsDBManager.getInstance().getNum(id, DataCount.TYPE_LIVE)) {
            case 1:
                return "预告";
            case 2:
                return "直播中";
            case 3:
                return "已结束";
            default:
                return "";
        }
    }

    /**
     * 在后台线程从服务器取这些条目的计数并保存
     *
     * @param articleIds 条目id，形如"id_类型"
     */
    public void startFromWeb(List<String> articleIds) {
        if (CheckUtils.isEmptyList(articleIds)) {
            return;
        }
        // The list is copied so that changes the caller makes later cannot affect the request
        // running on the other thread.
        final List<String> ids = new ArrayList<String>(articleIds);
        new Thread() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                BaseResult result = new HttpRequestUtils().getDataCounts(ids, "");
                // Only errorCode 0 counts as success. A null result, a null status or any other
                // code leaves the stored counts unchanged. The cast takes getData to be a
                // DataCount list for this request.
                if (result != null && result.getResult() != null && result.getResult().getErrorCode() == 0) {
                    DataCountsDBManager.getInstance().saveDataCountsToDB((List<DataCount>) result.getData());
                }
            }
        }.start();
    }
}
