/*
 * Reads a cached JSON string stored under the key and reports it through onFinish with source
 * FILE. The JSON is parsed when present; when it is absent or empty, data and result are passed as
 * null.
 */
package com.torrato.www.DDWebCache;

import com.activity.pdframework.util.CheckUtils;
import com.google.gson.Gson;
import com.torrato.www.entry.BaseResult;
import com.torrato.www.http.HttpParseUtils;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.MLog;

public class DDBaseFileFetcher<T> implements DDFetcherCallBack<T> {
    @Override
    public void fetch(String key, DDRequestConfig config, Class<?> classOfT, DDWebCacheCallback<T> webCacheCallback) {
        String json = (String) FileUtils.unserializeObject(key);
        MLog.i("DDBaseFileFetcher json="+json);
        if(!CheckUtils.isEmptyStr(json)){
            Gson gson= HttpParseUtils.getGsonInstance();
            // The parsed object is cast to BaseResult, so classOfT must be a BaseResult subtype.
            BaseResult baseResult=(BaseResult) gson.fromJson(json,classOfT);
            webCacheCallback.onFinish(json,(T)baseResult.getData(),baseResult.getResult(),DDWebCacheCallback.Source.FILE);
        }else{
            webCacheCallback.onFinish(json,null,null,DDWebCacheCallback.Source.FILE);
        }
    }
}
