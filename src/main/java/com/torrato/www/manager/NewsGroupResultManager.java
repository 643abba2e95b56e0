/*
 * Fetches picture-news lists and caches them. getNewsGroupResultByWeb is a synchronous fetch that
 * parses with NewsGroupResultJsonParser and returns null on any failure. getNews instead starts an
 * async task for one fixed category. On a good, non-empty response it records the current time
 * under that category's key in SystemManager, then hands the list to a file-saving action. The
 * isGetNews flag reports how the last async fetch ended.
 */
package com.torrato.www.manager;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.action.file.SaveNewsGroupResultByFile;
import com.torrato.www.base.App;
import com.torrato.www.controller.ActionController;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.entry.NewsGroupResult;
import com.torrato.www.entry.Result;
import com.torrato.www.http.GetNewsListAsyncTask;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.manager.parser.json.NewsGroupResultJsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 图文新闻的管理
 *
 */
public class NewsGroupResultManager extends BaseManager {

    private static NewsGroupResultManager manager = null;

    /**
     * getNews sets this true only when a non-empty list was handed to saveData, and false on every
     * other outcome.
     */
    private boolean isGetNews = false;

    public synchronized static NewsGroupResultManager getInstance() {
        if (manager == null) {
            manager = new NewsGroupResultManager();
        }
        return manager;
    }

    public NewsGroupResultManager() {
    }

    public boolean isGetNews() {
        return isGetNews;
    }

    public void setGetNews(boolean isGetNews) {
        this.isGetNews = isGetNews;
    }

    /**
     * 从网络获取图文新闻
     *
     * @param params
     * @return
     */
    public NewsGroupResult getNewsGroupResultByWeb(String url, Map<String, String> params, String httpType) {
        NewsGroupResult result = null;
        try {
            result = (NewsGroupResult) getWebObj(url, params, httpType, new NewsGroupResultJsonParser());
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * sinceid and maxid are put as given; getNews passes empty strings for both. time_request is
     * always "0".
     */
    private Map<String, Object> getParams(String categoryid, String categorytype,
                                          String systype, String sinceid, String maxid) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("time_request", "0");
        params.put("categoryid", categoryid);
        params.put("categorytype", categorytype);
        params.put("systype", systype);
        params.put("maxid", maxid);
        params.put("sinceid", sinceid);
        return params;
    }

    /**
     * All request values are fixed (category 3, type normal, system cms), so only that one
     * category is loaded here.
     */
    public void getNews() {
        String categoryid = "3";
        String categorytype = "normal";
        String systype = "cms";
        String maxid = "";
        String sinceid = "";

        Map<String, Object> map = getParams(categoryid, categorytype, systype,
                sinceid, maxid);

        GetNewsListAsyncTask t = new GetNewsListAsyncTask(0, App.getInstance(), new NetCallBack() {
            @Override
            public void onSuccess(int tag, Object object, Result r) {
                if (r.getErrorCode() == 0) {
                    // Gives "pDir3" and "tagId3" for category 3. saveData stamps this same key in
                    // SystemManager.
                    String pDir = "pDir" + categoryid;
                    String key = "tagId" + categoryid;
                    boolean isMore = false;

                    ArrayList<NewsGroup> newsList = (ArrayList<NewsGroup>) object;
                    // An errorCode of 0 with an empty list is treated as no data, the same as a
                    // failure.
                    if (!CheckUtils.isEmptyList(newsList)) {

                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("path_dir", pDir);
                        params.put("key", key);
                        params.put("isMore", isMore);
                        params.put("data", newsList);
                        saveData(params);

                        setGetNews(true);

                    } else {
                        setGetNews(false);
                    }
                } else {
                    setGetNews(false);
                }
            }

            @Override
            public void onNetworkUnavailable(int tag) {
                setGetNews(false);
            }

            @Override
            public void onFailure(int tag, Throwable t, Result r) {
                setGetNews(false);
            }
        });

        // Returns at once; the flag changes only when one of the callbacks runs.
        t.execute(map);
    }

    /**
     * 缓存数据
     *
     * @param result
     */
    private void saveData(Map<String, Object> result) {
        // The map from getNews carries path_dir, key, isMore and data. Only key is read here, and
        // the whole map is passed on to SaveNewsGroupResultByFile.
        String mKey = (String) result.get("key");

        SystemManager.getInstance().setItemNewsInterval(mKey, System.currentTimeMillis());
        ActionController.postFile(
                App.getInstance(),
                SaveNewsGroupResultByFile.class,
                result,
                null);
    }

}
