/*
 * Collects the event, advert and share rows stored in the local database and sends them in one
 * signed post to the statistics address. The sent rows are deleted once the server answers error
 * code 0. init, and initUdid for the device id, must run first. startStatisticService then runs
 * upload on a single background thread, at once and every UPLOAD_INTERVAL seconds, and
 * stopStatisticService queues one last upload before shutting that thread down. The service
 * methods and upload all lock the class, so two uploads never overlap.
 */
package com.torrato.www.manager.controlstatistics.utils;

import android.content.Context;

import com.activity.pdframework.util.MD5Util;
import com.torrato.www.entry.Result;
import com.torrato.www.http.HttpBot;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.manager.controlstatistics.dbbeen.Advert;
import com.torrato.www.manager.controlstatistics.dbbeen.Share;
import com.torrato.www.manager.parser.json.ResultJsonParser;
import com.torrato.www.utils.MLog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 统计上传服务：启动后定时把数据库里的统计记录发给统计服务器，成功后删除已发送的记录；
 * 停止时再发送一次（退出事件就在停止前记下）。
 */
public class Statistics {

    /** 两次上传之间的秒数 */
    private static final long UPLOAD_INTERVAL = 60;

    /**
     * This holds the application context where there is one, so the static field does not keep the
     * screen that called init.
     */
    private static Context context;
    private static String appKey;
    private static String pjcode;
    private static String signatureRule;
    private static String url;
    private static String udid;
    /**
     * The field is null while the service is stopped; start and stop test it so that no second
     * executor is built and no second shutdown is made.
     */
    private static ScheduledExecutorService service;

    /**
     * 在Application启动时调用
     */
    public static void init(Context mContext, String mAppKey, String mPjcode, String mSignatureRule,
                            String mUrl) {
        context = mContext.getApplicationContext() != null ? mContext.getApplicationContext() : mContext;
        appKey = mAppKey;
        pjcode = mPjcode;
        signatureRule = mSignatureRule;
        url = mUrl;
    }

    public static void initUdid(String mUdid) {
        udid = mUdid;
    }

    public static String getUdid() {
        return udid;
    }

    /**
     * 开始定时上传，已经开始时不再重复
     */
    public static synchronized void startStatisticService(Context mContext) {
        if (service != null) {
            return;
        }
        // The fixed delay counts from the end of each upload, so a slow send pushes the next one
        // back instead of stacking runs. The first upload starts immediately.
        service = Executors.newSingleThreadScheduledExecutor();
        service.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        }, 0, UPLOAD_INTERVAL, TimeUnit.SECONDS);
    }

    /**
     * 停止定时上传，之前记下的数据再发送一次
     */
    public static synchronized void stopStatisticService(Context mContext) {
        if (service == null) {
            return;
        }
        // This task is queued before shutdown. Shutdown still runs one-off tasks that are already
        // queued while it cancels the periodic one, so this final upload happens.
        service.execute(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
        service.shutdown();
        // The field is cleared so that a later start builds a new executor.
        service = null;
    }

    /**
     * 把所有记录（进行中的分享除外）发送一次。服务器返回错误码0时删除已发送的记录，否则留到下次。
     *
     * @return 是否发送成功
     */
    public static synchronized boolean upload() {
        // Before init the address is unknown, so nothing is read or sent.
        if (url == null) {
            return false;
        }
        try {
            List<StatisticUtils.Event> events = DataSupport.findAll(StatisticUtils.Event.class);
            List<Advert> adverts = DataSupport.findAll(Advert.class);
            // 还停在开始状态"1"的分享等ShareManager写下结果后再发
            List<Share> shares = DataSupport.where("state <> ?", "1").find(Share.class);
            // Having nothing to send counts as success.
            if (events.isEmpty() && adverts.isEmpty() && shares.isEmpty()) {
                return true;
            }
            JSONObject data = new JSONObject();
            // The payload keeps the public parameters under public and one array per event kind.
            // For example, two events of kind click and one of kind page give click:[a,b] and
            // page:[c]. The advert and share arrays are present even when they are empty.
            data.put("public", new JSONObject(StatisticsConstants.getPublicParams()));
            for (StatisticUtils.Event event : events) {
                JSONObject item = new JSONObject(event.getContent());
                item.put("record_time", event.getTime());
                JSONArray array = data.optJSONArray(event.getKind());
                if (array == null) {
                    array = new JSONArray();
                    data.put(event.getKind(), array);
                }
                array.put(item);
            }
            JSONArray advertArray = new JSONArray();
            for (Advert advert : adverts) {
                JSONObject item = new JSONObject();
                item.put("ad_id", advert.getAd_id());
                item.put("ad_name", advert.getAd_name());
                item.put("view_type", advert.getView_type());
                item.put("operate", advert.getOperate());
                item.put("position", advert.getPosition());
                item.put("time", advert.getTime());
                advertArray.put(item);
            }
            data.put("advert", advertArray);
            JSONArray shareArray = new JSONArray();
            for (Share share : shares) {
                JSONObject item = new JSONObject();
                item.put("news_id", share.getNews_id());
                item.put("title", share.getTitle());
                item.put("type", share.getType());
                item.put("state", share.getState());
                item.put("endtime", share.getEndtime());
                shareArray.put(item);
            }
            data.put("share", shareArray);

            // The time is in milliseconds, so each request carries a different time and a
            // different signature.
            String time = String.valueOf(System.currentTimeMillis());
            String id = udid == null ? "" : udid;
            Map<String, String> params = new HashMap<String, String>();
            params.put("appkey", appKey == null ? "" : appKey);
            params.put("pjcode", pjcode);
            params.put("udid", id);
            params.put("time", time);
            // The signature is the MD5 of pjcode, the device id, the time and the signature rule,
            // joined in that order and encoded as UTF-8. A missing device id is an empty string
            // both here and in the udid field.
            params.put("sign", MD5Util.getMD5((pjcode + id + time + signatureRule).getBytes("UTF-8")));
            params.put("data", data.toString());
            Result result = new ResultJsonParser().getParse(HttpBot.getInstance().post(url, params));
            if (result == null || result.getErrorCode() != 0) {
                return false;
            }
            // Only the rows read before the send are deleted, so records written while the post
            // was in flight stay for the next round.
            delete(StatisticUtils.Event.class, events);
            delete(Advert.class, adverts);
            delete(Share.class, shares);
            return true;
        } catch (Exception e) {
            MLog.printStackTrace(e);
            return false;
        }
    }

    /**
     * Rows are deleted one by one by their database id.
     */
    private static void delete(Class<?> modelClass, List<? extends DataSupport> rows) {
        for (DataSupport row : rows) {
            DataSupport.delete(modelClass, row.getBaseObjId());
        }
    }
}
