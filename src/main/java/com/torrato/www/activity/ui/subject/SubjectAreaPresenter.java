/*
 * Fetches area news lists for a SubjectAreaImpl given at construction. Each call builds a
 * DDRequestConfig with topic and area parameters and caching switched off, then lets DDWebCache
 * parse the response as NewsGroupResult. getData serves the first page and reports to onFetchData.
 * getMoreData adds the maxid cursor and reports to onFetchMoreData. Only onFinish acts, and only
 * when the parsed list is non-null, so the view hears nothing when a request yields no data.
 */
package com.torrato.www.activity.ui.subject;

import com.torrato.www.DDWebCache.DDRequestConfig;
import com.torrato.www.DDWebCache.DDWebCache;
import com.torrato.www.DDWebCache.DDWebCacheCallback;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.entry.NewsGroupResult;
import com.torrato.www.entry.Result;

import java.util.HashMap;
import java.util.List;

public class SubjectAreaPresenter {
    private SubjectAreaImpl subjectAreaImpl;

    public SubjectAreaPresenter(SubjectAreaImpl subjectAreaImpl) {
        this.subjectAreaImpl = subjectAreaImpl;
    }

    public void getData(String topicId, String areaid) {
        // A new DDWebCache and config are made per call, so no request state is kept between
        // pages.
        DDWebCache<List<NewsGroup>> webCache = new DDWebCache<>();
        DDRequestConfig config = new DDRequestConfig();
        config.setUrl("http://api.newsapp.example/content/getarealist");
        HashMap<String, String> map = new HashMap<>();
        map.put("toipcid", topicId);
        map.put("areaid", areaid);
        config.setParams(map);
        config.setNeedCache(false);

        webCache.getData("", config, NewsGroupResult.class, new DDWebCacheCallback<List<NewsGroup>>() {
            @Override
            public void onStart(List<NewsGroup> data, Source source) {
            }

            @Override
            public void onLoading(List<NewsGroup> data, Source source) {

            }

            @Override
            public void onFinish(String json, List<NewsGroup> data, Result result, Source source) {
                // A null list ends the request silently, and onStart and onLoading above are left
                // empty.
                if (data != null) {
                    subjectAreaImpl.onFetchData(data, result);
                }

            }
        });
    }

    public void getMoreData(String topicId, String areaid, String maxId) {
        DDWebCache<List<NewsGroup>> webCache = new DDWebCache<>();
        DDRequestConfig config = new DDRequestConfig();
        config.setUrl("http://api.newsapp.example/content/getarealist");
        HashMap<String, String> map = new HashMap<>();
        map.put("toipcid", topicId);
        map.put("areaid", areaid);
        // The only parameter beyond getData's; it carries the cursor taken from the adapter, so
        // the server can return the items that follow it.
        map.put("maxid", maxId);
        config.setParams(map);
        config.setNeedCache(false);

        webCache.getData("", config, NewsGroupResult.class, new DDWebCacheCallback<List<NewsGroup>>() {
            @Override
            public void onStart(List<NewsGroup> data, Source source) {
            }

            @Override
            public void onLoading(List<NewsGroup> data, Source source) {

            }

            @Override
            public void onFinish(String json, List<NewsGroup> data, Result result, Source source) {
                if (data != null) {
                    subjectAreaImpl.onFetchMoreData(data, result);
                }

            }
        });
    }
}
