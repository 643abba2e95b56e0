/*
 * Loads the ask domains and ask types in a single request and hands both lists to a
 * FetchFieldAndTypeImpl listener.
 */
package com.torrato.www.activity.ui.ask;

import com.torrato.www.DDWebCache.DDRequestConfig;
import com.torrato.www.DDWebCache.DDWebCache;
import com.torrato.www.DDWebCache.DDWebCacheCallback;
import com.torrato.www.entry.AskAllField;
import com.torrato.www.entry.Result;
import com.torrato.www.entry.result.AskFieldResult;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.MLog;

public class FetchFieldAndTypePresenter {

    private FetchFieldAndTypeImpl fetchFieldImpl;

    public FetchFieldAndTypePresenter(FetchFieldAndTypeImpl fetchFieldImpl) {
        this.fetchFieldImpl = fetchFieldImpl;
    }


    /**
     * Sends the request with no parameters and caching off, passing
     * FileUtils.getAskFieldFilePath() as the first getData argument; the result arrives later in
     * onFinish.
     */
    public void fetchFieldAndType() {

        DDWebCache<AskAllField> webCache = new DDWebCache<>();
        DDRequestConfig requestConfig = new DDRequestConfig();
        requestConfig.setUrl("http://api.app.example/ask/getasktypeanddomain");

        requestConfig.setNeedCache(false);
        MLog.i("AAA fetchAllProvinces() url="+requestConfig.getUrl());
        webCache.getData(FileUtils.getAskFieldFilePath(), requestConfig, AskFieldResult.class, new DDWebCacheCallback<AskAllField>() {

            @Override
            public void onStart(AskAllField data, Source source) {

            }

            @Override
            public void onLoading(AskAllField data, Source source) {

            }

            @Override
            public void onFinish(String url, AskAllField data, Result dataResult, Source source) {
                MLog.i("AAA source="+source+",, data= "+data);

                // Nothing is reported when either the listener or the response is null. Otherwise
                // onFetchField receives the domain list first and onFetchType the type list
                // second.
                if (fetchFieldImpl != null && data != null) {
                    fetchFieldImpl.onFetchField(data.getDomain());
                    fetchFieldImpl.onFetchType(data.getType());
                }
            }
        });
    }
}
