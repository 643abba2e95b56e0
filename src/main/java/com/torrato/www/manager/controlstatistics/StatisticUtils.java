/*
 * Records statistics as database rows through LitePal's DataSupport. General events become Event
 * rows holding a kind and a JSON content string, while adverts and shares go to their own tables.
 * Each setXxxDb method passes alternating field names and values to saveEvent, or fills a row for
 * save. Both of those swallow every exception, so recording never throws to the caller.
 * Statistics.upload later reads the rows, groups Event content by kind, and deletes the rows after
 * a successful send.
 */
package com.torrato.www.manager.controlstatistics;

import com.torrato.www.manager.controlstatistics.dbbeen.Advert;
import com.torrato.www.manager.controlstatistics.dbbeen.Share;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import java.util.Map;

/**
 * 统计打点：每个事件存进数据库，由Statistics的上传服务定时发给统计服务器，发送成功后删除。
 * 广告和分享各有自己的表（分享结束后还要按endtime改写状态），其它事件存为Event。
 */
public class StatisticUtils {

    /**
     * Each kind string becomes the name of a JSON array in the upload, so renaming one changes
     * what the server receives.
     */
    public static final String KIND_CLICK = "click";
    public static final String KIND_NEWS = "news";
    public static final String KIND_LAUNCH = "launch";
    public static final String KIND_QUIT = "quit";
    public static final String KIND_PUSH = "push";
    public static final String KIND_DOWNLOAD = "download";

    /**
     * 一条统计事件：kind为事件种类，content为事件字段和记录时公共参数的JSON
     */
    public static class Event extends DataSupport {
        /**
         * Only saveEvent sets these fields, by direct assignment; there are no setters.
         */
        private String kind;
        private String content;
        /**
         * Milliseconds as a string; the upload sends it as record_time.
         */
        private String time;

        public String getKind() {
            return kind;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }

    /**
     * 按键点击
     *
     * @param eventName 点击的统计点名，如"LD_NIGHT_BTN"
     */
    public static void setClickDb(String eventName, Map<String, String> params) {
        // Stored under the key "event"; for example, "LD_NIGHT_BTN" gives content
        // {"event":"LD_NIGHT_BTN", plus params}.
        saveEvent(KIND_CLICK, params, "event", eventName);
    }

    /**
     * 打开新闻
     *
     * @param type        NEWS、SUBJECT等
     * @param categoryId  栏目id
     * @param channelName 频道名
     * @param newsId      新闻id
     * @param title       标题
     * @param source      打开方式：DEFAULT、PUSH
     */
    public static void setNewsDb(String type, String categoryId, String channelName, String newsId,
                                 String title, String source, Map<String, String> params) {
        // Names and values alternate. A null value is stored as "", so every key always appears in
        // the content.
        saveEvent(KIND_NEWS, params, "type", type, "category_id", categoryId, "channel_name",
                channelName, "news_id", newsId, "title", title, "source", source);
    }

    /**
     * 启动应用，type为DEFAULT、PUSH等启动方式
     */
    public static void setLaunchDb(String type, Map<String, String> params) {
        saveEvent(KIND_LAUNCH, params, "type", type);
    }

    public static void setQuitDb(String type, Map<String, String> params) {
        saveEvent(KIND_QUIT, params, "type", type);
    }

    /**
     * 打开推送
     *
     * @param isRunning 收到推送时应用是否在运行："1"是，"0"否
     */
    public static void setPushDb(String newsId, String title, String isRunning, Map<String, String> params) {
        saveEvent(KIND_PUSH, params, "news_id", newsId, "title", title, "is_running", isRunning);
    }

    /**
     * 版本更新下载的进展，state为更新流程的步骤编号
     */
    public static void setDownloadDb(String state, Map<String, String> params) {
        saveEvent(KIND_DOWNLOAD, params, "state", state);
    }

    /**
     * 广告的展示或点击
     *
     * @param type     事件类型，"AD"
     * @param id       广告id
     * @param name     广告标题
     * @param time     发生时间（毫秒）
     * @param operate  VIEW或CLICK
     * @param position 广告位置
     */
    public static void setAdvertDb(String type, String id, String name, String time, String operate,
                                   String position, Map<String, String> params) {
        // view_type is left unset here; getAdvertFromGroupData is the method that fills it.
        Advert advert = new Advert();
        advert.setAd_id(id);
        advert.setAd_name(name);
        advert.setOperate(operate);
        advert.setPosition(position);
        advert.setTime(time);
        save(advert);
    }

    /**
     * 分享开始时的记录；分享结束后ShareManager按endtime改写state
     *
     * @param type    分享平台
     * @param state   分享状态
     * @param endtime 分享开始的时间，同时作为这条记录的键
     */
    public static void setShareDb(String newsId, String title, String type, String state, String endtime,
                                  Map<String, String> params) {
        // endtime is stored exactly as given, because it is the value used later to find this row
        // again.
        Share share = new Share();
        share.setNews_id(newsId);
        share.setTitle(title);
        share.setType(type);
        share.setState(state);
        share.setEndtime(endtime);
        save(share);
    }

    /**
     * 列表中出现的广告，map里有id、short_title、view_type；只建对象不入库
     */
    public static Advert getAdvertFromGroupData(Map<String, String> params, Map<String, String> map) {
        // A null map gives null. Otherwise operate is always VIEW, time is the current
        // milliseconds, and position stays unset.
        if (map == null) {
            return null;
        }
        Advert advert = new Advert();
        advert.setAd_id(map.get("id"));
        advert.setAd_name(map.get("short_title"));
        advert.setView_type(map.get("view_type"));
        advert.setOperate("VIEW");
        advert.setTime(String.valueOf(System.currentTimeMillis()));
        return advert;
    }

    /**
     * Public params are written first and the fields after, so a field with the same key overrides
     * a param. For example, params {"type":"A"} with fields ("type","B") give {"type":"B"}.
     */
    private static void saveEvent(String kind, Map<String, String> params, String... fields) {
        try {
            JSONObject content = new JSONObject();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    content.put(entry.getKey(), entry.getValue());
                }
            }
            // The i + 1 bound skips a trailing name that has no value. For example, three strings
            // store only the first pair.
            for (int i = 0; i + 1 < fields.length; i += 2) {
                content.put(fields[i], fields[i + 1] == null ? "" : fields[i + 1]);
            }
            Event event = new Event();
            event.kind = kind;
            event.content = content.toString();
            // Record time is taken when the row is saved, separately from any "time" in params.
            event.time = String.valueOf(System.currentTimeMillis());
            save(event);
        } catch (Exception e) {
        }
    }

    /**
     * 统计不能影响界面，数据库出错时丢掉这条记录
     */
    private static void save(DataSupport row) {
        try {
            // Inserts the row through LitePal; any failure drops this one record.
            row.save();
        } catch (Exception e) {
        }
    }
}
