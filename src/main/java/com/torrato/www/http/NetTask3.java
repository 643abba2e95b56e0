/*
 * Runs one numbered request of the older interfaces on a worker thread and passes whatever it
 * produced straight to IBindData3.bindData with the same tag. Unlike NetTask, there is no network
 * check and no error field: a thrown exception is printed, and the listener simply receives null.
 * Most branches post a form to SERVER plus a path through post, while subscription, collection and
 * comment syncing go through HttpRequestUtils and SubscribeManager.
 */
package com.torrato.www.http;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.torrato.www.activity.BuildConfig;
import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.CollectionItem;
import com.torrato.www.entry.GovRecommendRequestResult;
import com.torrato.www.entry.Result;
import com.torrato.www.entry.SearchRecommend;
import com.torrato.www.entry.Subscription;
import com.torrato.www.manager.SubscribeManager;
import com.torrato.www.manager.parser.json.CommentJsonParser;
import com.torrato.www.manager.parser.json.ResultJsonParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按编号发送的网络请求（旧接口），结果原样交给IBindData3.bindData(编号, 结果)，失败时为null。
 * 回调对象是构造时给的IBindData3，否则是实现了IBindData3的owner；两者都没有时只发请求。
 * 8 调查投票(articleId, option, id)，9 订阅/取消订阅(Subscription)，11 同步订阅列表，
 * 15 机构简介(id)，20 删除一条收藏(CollectionItem)，21 删除多条收藏(列表)，23 同步收藏，
 * 0x18 天气(参数Map)，26 我的评论(页码)，27 删除评论(id集合)，28 搜索推荐，29 推荐订阅，
 * 31 点赞(id, type)。
 */
public class NetTask3 extends AsyncTask<Object, Integer, Object> {
    private static final String SERVER = BuildConfig.V2_SERVER_URL;
    private int tag;
    private IBindData3 bindData;

    public NetTask3(Object owner, int tag) {
        // The owner is only tested here: when it implements IBindData3 it becomes the listener;
        // otherwise the task runs without one.
        this(owner, tag, owner instanceof IBindData3 ? (IBindData3) owner : null);
    }

    public NetTask3(Object owner, int tag, IBindData3 bindData) {
        this.tag = tag;
        this.bindData = bindData;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            return request(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Object request(Object... params) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        Gson gson = HttpParseUtils.getGsonInstance();
        // One HttpRequestUtils per call serves the sync branches 9, 11, 23 and 26.
        HttpRequestUtils requestUtils = new HttpRequestUtils();
        switch (tag) {
            case 8:
                map.put("articleid", (String) params[0]);
                map.put("option", (String) params[1]);
                map.put("id", (String) params[2]);
                return new ResultJsonParser().getParse(post("/content/survey", map));
            case 9:
                // 请求失败时记为离线订阅，下次同步时再提交
                Subscription subscription = (Subscription) params[0];
                // A single change is wrapped in a list so it can share the sync call with tag 11,
                // which passes null changes and only the known ids.
                ArrayList<Subscription> changes = new ArrayList<Subscription>();
                changes.add(subscription);
                Object result = requestUtils.synSubscription(changes, SubscribeManager.getInstance().getAllId());
                if (result == null) {
                    SubscribeManager.getInstance().setOffLineSubscription(subscription);
                }
                return result;
            case 11:
                return requestUtils.synSubscription(null, SubscribeManager.getInstance().getAllId());
            case 15:
                map.put("id", (String) params[0]);
                return HttpParseUtils.paseInstitutionAbout(post("/gov/about", map));
            case 20:
                ArrayList<CollectionItem> items = new ArrayList<CollectionItem>();
                items.add((CollectionItem) params[0]);
                return deleteCollections(items);
            case 21:
                return deleteCollections((List<CollectionItem>) params[0]);
            case 23:
                return requestUtils.synCollections(null);
            // 0x18 is tag 24; the caller supplies the entire form as a Map in the first argument,
            // and it is posted as given.
            case 0x18:
                return HttpParseUtils.parseWeather(HttpBot.getInstance()
                        .post(SERVER + "/weather/get", (Map<String, String>) params[0]));
            case 26:
                BaseResult comments = requestUtils.getMyComments(String.valueOf(params[0]));
                // Only a reply with a Result whose error code is 0 yields its data; a null reply,
                // a missing Result or any other code gives null to the listener.
                return comments != null && comments.getResult() != null
                        && comments.getResult().getErrorCode() == 0 ? comments.getData() : null;
            case 27:
                // Reuses NetTask.join, so an id set of 4 and 9 is sent as "4,9".
                map.put("ids", NetTask.join((Collection<?>) params[0]));
                return HttpParseUtils.parseMyCommentDelResult(post("/comment/delete", map));
            case 28:
                return gson.fromJson(post("/search/recommend", map), SearchRecommend.class);
            case 29:
                return gson.fromJson(post("/gov/recommend", map), GovRecommendRequestResult.class);
            case 31:
                map.put("articleid", (String) params[0]);
                map.put("type", (String) params[1]);
                return new ResultJsonParser().getParse(post("/content/praise", map));
            default:
                return null;
        }
    }

    /**
     * 删除收藏后，服务器返回删除后的收藏列表，parseMyCollection同时刷新CollectManager
     */
    private static Result deleteCollections(List<CollectionItem> items) throws Exception {
        // Single and multiple deletes both end here; each item contributes its news id, and the
        // ids go comma-joined in one field.
        List<String> ids = new ArrayList<String>();
        for (CollectionItem item : items) {
            ids.add(item.getNews_id());
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("ids", NetTask.join(ids));
        return HttpParseUtils.parseMyCollection(post("/collection/delete", map));
    }

    private static String post(String path, Map<String, String> map) throws Exception {
        // Prefixes SERVER and returns the raw reply text for the calling branch's parser.
        return HttpBot.getInstance().post(SERVER + path, map);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The listener is called even when the result is null, which is the only sign of a failed
        // request.
        super.onPostExecute(result);
        if (bindData != null) {
            bindData.bindData(tag, result);
        }
    }
}
