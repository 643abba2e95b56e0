/*
 * Builds the app's server calls. Each public method fills a parameter map and posts it through
 * HttpBot via the private post, which turns any failure into null. The reply text then goes to a
 * parser from HttpParseUtils, Gson or the JSON parser classes. The sync methods push the server's
 * list into a manager singleton only after checking the result block, so a failed or rejected call
 * leaves that manager as it was. Most calls go to SERVER, while live data and counts use other
 * BuildConfig hosts. Nothing is cached or retried.
 */
package com.torrato.www.http;

import com.activity.pdframework.util.PreferenceUtils;
import com.torrato.www.activity.BuildConfig;
import com.torrato.www.base.App;
import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.CollectionItem;
import com.torrato.www.entry.LoveRecommendResult;
import com.torrato.www.entry.PaperData;
import com.torrato.www.entry.PaperHistoryData;
import com.torrato.www.entry.Question;
import com.torrato.www.entry.Result;
import com.torrato.www.entry.Subscription;
import com.torrato.www.entry.SubscriptionRequestResult;
import com.torrato.www.entry.result.LoveQuantityResult;
import com.torrato.www.entry.result.MyCommentResult;
import com.torrato.www.manager.AskManager;
import com.torrato.www.manager.MyAskManager;
import com.torrato.www.manager.MyLoveManager;
import com.torrato.www.manager.SubscribeManager;
import com.torrato.www.manager.comment.MyCommentManager;
import com.torrato.www.manager.parser.json.CommentJsonParser;
import com.torrato.www.manager.parser.json.CoverJsonParser;
import com.torrato.www.manager.parser.json.DataCountsJsonParser;
import com.torrato.www.manager.parser.json.ResultJsonParser;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在调用者的线程里同步请求，失败（网络或解析）时返回null。
 * 同步类的请求（收藏、订阅、评论、爱心、关注）把服务器的列表存进对应的管理类。
 */
public class HttpRequestUtils {
    /**
     * Base of most endpoint urls; each method appends its own path, such as /paper/getpaper.
     */
    private static final String SERVER = BuildConfig.V2_SERVER_URL;
    /** 我关注的问政 */
    public static final String URL_ASK_ATTENTION = "http://user.news.example/userinfo/api/v3/ask/concern/list";
    /** 我的提问 */
    public static final String URL_ASK_QUESTION = "http://user.news.example/userinfo/api/v3/ask/question/list";
    /** 封面接口的时间戳保存在这个键下 */
    private static final String COVER_TIMESTAMP_KEY = "cover_timestamp";

    /**
     * Catches every Exception, HTTP status errors included, logs it through MLog and returns null,
     * so callers test for null instead of catching.
     */
    private String post(String url, Map<String, String> params) {
        try {
            return HttpBot.getInstance().post(url, params);
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
        return null;
    }

    /**
     * 封面：data为Cover，错误码2表示没有更新（Cover的name为"offline"）
     */
    public BaseResult getCoverPage() {
        Map<String, String> map = new HashMap<String, String>();
        // Sends the stored timestamp, or "0" when none has been stored yet, so the first call asks
        // with timestamp 0.
        map.put("timestamp", PreferenceUtils.getStringPreference(COVER_TIMESTAMP_KEY, "0", App.getInstance()));
        String json = post(SERVER + "/content/getcover", map);
        if (json == null) {
            return null;
        }
        BaseResult result = new BaseResult();
        // The result block and the data come from two parsers run over the same text.
        // CoverJsonParser gets the same preference key the request read from.
        result.setResult(new ResultJsonParser().getParse(json));
        result.setData(new CoverJsonParser(COVER_TIMESTAMP_KEY).getObject(json));
        return result;
    }

    /**
     * 某天的报纸，size为屏幕分辨率，如"1080x1920"
     */
    public PaperData getPaper(String date, String size) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("date", date);
        map.put("size", size);
        try {
            // post may return null, and any exception parsePaperData throws is caught below and
            // turned into null.
            return HttpParseUtils.parsePaperData(post(SERVER + "/paper/getpaper", map));
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
        return null;
    }

    /**
     * 报纸的期次列表
     */
    public PaperHistoryData getPaperHistory() {
        try {
            // Passing null params sends only the fixed parameters, since withFixedParams skips a
            // null map.
            return HttpParseUtils.parsePaperHistoryData(post(SERVER + "/paper/gethistory", null));
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
        return null;
    }

    /**
     * 提交本地的收藏变动（可为null），服务器返回完整的收藏列表，由parseMyCollection存进CollectManager
     */
    public Result synCollections(ArrayList<CollectionItem> items) {
        Map<String, String> map = new HashMap<String, String>();
        // With null items the collections field is left out, and the request is still sent with
        // the fixed parameters.
        if (items != null) {
            map.put("collections", HttpParseUtils.getGsonInstance().toJson(items));
        }
        String json = post(SERVER + "/collection/list", map);
        // parseMyCollection is reached only for a non-null reply.
        return json == null ? null : HttpParseUtils.parseMyCollection(json);
    }

    BaseResult getMyComments(String page) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", page);
        // Page size is fixed at 20; page is passed through as given.
        map.put("count", "20");
        String json = post(SERVER + "/comment/mycomments", map);
        return json == null ? null : CommentJsonParser.parserMyComments(json);
    }

    /**
     * 我的评论，取回后存进MyCommentManager
     */
    public BaseResult getMyCommentData(int page) {
        BaseResult result = getMyComments(String.valueOf(page));
        // instanceof is false for null, so a failed request returns null without touching
        // MyCommentManager. A parsed answer with a non-zero error code is returned but not stored.
        if (result instanceof MyCommentResult && result.getResult() != null
                && result.getResult().getErrorCode() == 0) {
            MyCommentManager.getInstance().init(((MyCommentResult) result).getData());
        }
        return result;
    }

    /**
     * 提交订阅变动（null时提交离线订阅），服务器返回完整的订阅列表，code为"1"时存进SubscribeManager
     */
    public SubscriptionRequestResult synSubscription(ArrayList<Subscription> changes, String ids) {
        if (changes == null) {
            // A null changes list falls back to the manager's offline subscriptions, so a plain
            // sync still uploads them.
            changes = SubscribeManager.getInstance().getOffLineSubscriptionList();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("subscriptions", HttpParseUtils.getGsonInstance().toJson(changes));
        // A null ids is put into the map, but encode drops null values, so the field is simply
        // absent from the request.
        map.put("ids", ids);
        try {
            SubscriptionRequestResult result = HttpParseUtils.parseSubscriptionRequestResult(
                    post(SERVER + "/subscribe/sync", map));
            // Only a code of exactly "1" stores data. For example, "0" or a missing result block
            // returns the answer but leaves SubscribeManager unchanged.
            if (result != null && result.getResult() != null && "1".equals(result.getResult().getCode())) {
                // On success with no data, init gets an empty list rather than null.
                SubscribeManager.getInstance().init(result.getData() != null ? result.getData()
                        : new ArrayList<Subscription>());
            }
            return result;
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
        return null;
    }

    /**
     * 我的爱心，取回后存进MyLoveManager
     */
    public LoveQuantityResult getMyLoveQuantity(int page) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", String.valueOf(page));
        map.put("count", "20");
        try {
            // Gson returns null for a null text, so a failed post becomes a null result and skips
            // the store.
            LoveQuantityResult result = HttpParseUtils.getGsonInstance().fromJson(
                    post(SERVER + "/love/list", map), LoveQuantityResult.class);
            if (result != null && result.getResult() != null && result.getResult().getErrorCode() == 0) {
                MyLoveManager.getInstance().init(result.getData());
            }
            return result;
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
        return null;
    }

    /**
     * 爱心推荐，取回后存进MyLoveManager
     */
    public LoveRecommendResult getMyLoveRecommend() {
        try {
            // Same flow as getMyLoveQuantity, but it sends only the fixed parameters and stores
            // through initRecom.
            LoveRecommendResult result = HttpParseUtils.getGsonInstance().fromJson(
                    post(SERVER + "/love/recommend", null), LoveRecommendResult.class);
            if (result != null && result.getResult() != null && result.getResult().getErrorCode() == 0) {
                MyLoveManager.getInstance().initRecom(result.getData());
            }
            return result;
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
        return null;
    }

    /**
     * 我关注的问政，取回后存进MyAskManager
     */
    public List<Question> synMyAskAttention() {
        // AskManager fetches with an empty parameter map; a null list is taken as failure and
        // leaves MyAskManager's attention list unchanged.
        List<Question> list = AskManager.getInstance().getMyQuestion(URL_ASK_ATTENTION, new HashMap<String, String>());
        if (list != null) {
            MyAskManager.getInstance().setMyAttention(list);
        }
        return list;
    }

    /**
     * 直播的消息：type 1直播、2访谈、4聊天、5/6排行；data为CommentData
     */
    public BaseResult getLiveData(String itemId, String type, String sinceId, String maxId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("articleid", itemId);
        // A null sinceId or maxId is dropped by encode, so that bound is simply not sent.
        map.put("type", type);
        map.put("sinceid", sinceId);
        map.put("maxid", maxId);
        // Live data comes from V2_REDPACKET_SERVER, not SERVER; the false flag is passed through
        // to CommentJsonParser.parserComments.
        String json = post(BuildConfig.V2_REDPACKET_SERVER + "/live/getlivedata", map);
        return json == null ? null : CommentJsonParser.parserComments(json, false);
    }

    /**
     * 计数（点赞、评论、直播状态等），itemIds形如"文章id_类型"；data为DataCount列表
     */
    public BaseResult getDataCounts(List<String> itemIds, String videoId) {
        Map<String, String> map = new HashMap<String, String>();
        // NetTask.join turns the whole id list into one field value, each item shaped like
        // articleid_type.
        map.put("ids", NetTask.join(itemIds));
        map.put("videoid", videoId);
        // Counts use V2_SERVER_TOTAL, a different host constant from SERVER.
        String json = post(BuildConfig.V2_SERVER_TOTAL + "/counts/get", map);
        return json == null ? null : DataCountsJsonParser.parserCounts(json);
    }

    /**
     * 消息数：data为MessageData
     */
    public BaseResult getMessageData() {
        // There is no null check or catch here, so what happens after a failed request depends on
        // HttpParseUtils.parseMessage.
        return HttpParseUtils.parseMessage(post(SERVER + "/message/count", null));
    }
}
