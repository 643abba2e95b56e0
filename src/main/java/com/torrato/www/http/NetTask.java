/*
 * Runs one server request on a background task, chosen by the numeric tag given at construction,
 * and turns the reply into a result object. doInBackground hands the params to request. request
 * fills a fresh form map for the tag, posts it through HttpBot and parses the text with Gson or a
 * dedicated parser. Any exception is kept in error and null is returned.
 */
package com.torrato.www.http;

import android.content.Context;

import com.activity.pdframework.util.PreferenceUtils;
import com.google.gson.Gson;
import com.torrato.www.activity.BuildConfig;
import com.torrato.www.base.App;
import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.FlexibleFormItem;
import com.torrato.www.entry.HotWordRequestResult;
import com.torrato.www.entry.LifeServiceData;
import com.torrato.www.entry.LoveRecommendResult;
import com.torrato.www.entry.result.AskQuestionRankResult;
import com.torrato.www.entry.result.AskRankResult;
import com.torrato.www.entry.result.FlexibleFormResult;
import com.torrato.www.entry.result.LoveQuantityResult;
import com.torrato.www.manager.parser.json.CommentJsonParser;
import com.torrato.www.manager.parser.json.ResultJsonParser;
import com.torrato.www.manager.parser.json.TopicJsonParser;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按编号发送的网络请求，execute的参数随编号而定：
 * 7 专题详情(articleId, categoryid)，9 焦点图，11 我的爱心(页码)，13 生活服务，15 爱心推荐，
 * 16 删除爱心(id列表)，17 搜索热词，18 表单详情(articleId)，19 提交表单(表单id, 表单项及其图片)，
 * 21 问政点赞(id)，22 问政专题点赞(id)，23 关注问政(id)，24 取消关注(id)，26 省市排行(gid)，
 * 27 问题排行(gid)，28 问政讨论(id)，29 催办(id)，30 评价(id, step, evaluate, content, 文件)，
 * 31 直播状态计数(articleId, videoId, type)，33 邀请码(code, udid)。
 * 结果见NetTaskBase：回调拿到的是BaseResult的data（只有result的请求拿到Result本身）。
 */
public class NetTask extends NetTaskBase {
    /**
     * This base address is prefixed to every relative path; tags 23 and 24 post to full addresses
     * of their own instead.
     */
    private static final String SERVER = BuildConfig.V2_SERVER_URL;

    public NetTask(int mTag, Context mContext, NetCallBack mNetCallBack) {
        super(mTag, mContext, mNetCallBack);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // A parameter of the wrong type for a tag throws ClassCastException, which is caught here
        // just like a network or parse failure.
        try {
            return request(params);
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }
        return null;
    }

    private Object request(Object... params) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        Gson gson = HttpParseUtils.getGsonInstance();
        switch (mTag) {
            case 7:
                map.put("articleid", (String) params[0]);
                map.put("categoryid", (String) params[1]);
                return TopicJsonParser.getTopicResult(post("/content/gettopic", map));
            case 9:
                return HttpParseUtils.parserFocusData(post("/content/getfocusimage", map));
            case 11:
                // String.valueOf accepts the page as a number or a string, and each page asks for
                // 20 entries.
                map.put("page", String.valueOf(params[0]));
                map.put("count", "20");
                return gson.fromJson(post("/love/list", map), LoveQuantityResult.class);
            case 13:
                return gson.fromJson(post("/life/service", map), LifeServiceData.class);
            case 15:
                return gson.fromJson(post("/love/recommend", map), LoveRecommendResult.class);
            case 16:
                // The collection is sent as one comma-separated field, so ids 4 and 9 become
                // "4,9". A null collection sends an empty value.
                map.put("ids", join((Collection<?>) params[0]));
                return new ResultJsonParser().getParse(post("/love/delete", map));
            case 17:
                HotWordRequestResult hotWord = gson.fromJson(post("/search/hotword", map), HotWordRequestResult.class);
                // The hot word is saved to preferences only for a reply with error code 0 and data
                // present. The parsed reply is returned either way.
                if (hotWord != null && hotWord.getResult() != null && hotWord.getResult().getErrorCode() == 0
                        && hotWord.getData() != null) {
                    PreferenceUtils.saveStringPreference("hot_word", hotWord.getData().getHotword(), App.getInstance());
                }
                return hotWord;
            case 18:
                map.put("articleid", (String) params[0]);
                return gson.fromJson(post("/form/detail", map), FlexibleFormResult.class);
            case 19:
                map.put("id", (String) params[0]);
                // The whole item list goes as JSON in items, image items included. The values of
                // the image items are also read as file paths to upload.
                map.put("items", gson.toJson(params[1]));
                Map<String, File> pictures = new HashMap<String, File>();
                for (FlexibleFormItem item : (List<FlexibleFormItem>) params[1]) {
                    // Each key is computed from the map's current size, so three images get the
                    // keys uploadfile, uploadfile1 and uploadfile2, each distinct.
                    if ("image".equals(item.getType())) {
                        // 第一张是uploadfile，之后依次是uploadfile1、uploadfile2……
                        pictures.put(pictures.isEmpty() ? "uploadfile" : "uploadfile" + pictures.size(), new File(item.getValue()));
                    }
                }
                // postFile is called directly because the post helper only sends string fields, so
                // the server prefix is added by hand here.
                return new ResultJsonParser().getParse(HttpBot.getInstance().postFile(SERVER + "/form/submit", map, pictures));
            case 21:
                map.put("id", (String) params[0]);
                return new ResultJsonParser().getParse(post("/ask/praise", map));
            case 22:
                map.put("id", (String) params[0]);
                return new ResultJsonParser().getParse(post("/ask/topicpraise", map));
            case 23:
                map.put("id", (String) params[0]);
                return new ResultJsonParser().getParse(HttpBot.getInstance()
                        .post("http://user.news.example/userinfo/api/v3/ask/concern/add", map));
            case 24:
                map.put("id", (String) params[0]);
                return new ResultJsonParser().getParse(HttpBot.getInstance()
                        .post("http://user.news.example/userinfo/api/v3/ask/concern/delete", map));
            case 26:
                map.put("gid", (String) params[0]);
                return gson.fromJson(post("/ask/rank", map), AskRankResult.class);
            case 27:
                map.put("gid", (String) params[0]);
                return gson.fromJson(post("/ask/questionrank", map), AskQuestionRankResult.class);
            case 28:
                map.put("id", (String) params[0]);
                return CommentJsonParser.parserComments(post("/ask/discuss", map), false);
            case 29:
                map.put("id", (String) params[0]);
                return new ResultJsonParser().getParse(post("/ask/urge", map));
            case 30:
                map.put("id", (String) params[0]);
                map.put("step", (String) params[1]);
                map.put("evaluate", (String) params[2]);
                map.put("content", (String) params[3]);
                Map<String, File> files = new HashMap<String, File>();
                // Only one file is sent, under uploadfile; step, evaluate and content go as plain
                // fields.
                files.put("uploadfile", (File) params[4]);
                return new ResultJsonParser().getParse(HttpBot.getInstance().postFile(SERVER + "/ask/evaluate", map, files));
            case 31:
                // The count key joins the article id and the type with an underscore, so "8101"
                // and "2" give "8101_2". The video id goes as the second argument.
                BaseResult counts = new HttpRequestUtils().getDataCounts(
                        Collections.singletonList(params[0] + "_" + params[2]), (String) params[1]);
                return counts;
            case 33:
                map.put("code", (String) params[0]);
                map.put("udid", (String) params[1]);
                return new ResultJsonParser().getParse(post("/user/invitation", map));
            // An unknown tag sends no request and returns null.
            default:
                return null;
        }
    }

    /**
     * Every relative path is appended to SERVER, which is why each path starts with a slash.
     */
    private static String post(String path, Map<String, String> map) throws Exception {
        return HttpBot.getInstance().post(SERVER + path, map);
    }

    /**
     * 用逗号连接，如[1,2]变成"1,2"
     */
    static String join(Collection<?> items) {
        // A comma goes before every item except the first, so [7] gives "7". A null or empty
        // collection gives an empty string, and a null element is written as "null".
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }
}
