/*
 * Runs the request described by a DDRequestConfig on a DDNetTask, parses the response and reports
 * it to the callback with source WEB. doInBackground builds a map holding the raw JSON and the
 * parsed object. DDNetTask.onPostExecute reads that map and routes it to onSuccess or onFailure
 * here. Successful responses may then be written to the file cache, which DDBaseFileFetcher later
 * reads under the same key.
 */
package com.torrato.www.DDWebCache;

import com.activity.pdframework.util.HttpConnectionUtils;
import com.google.gson.Gson;
import com.torrato.www.entry.Result;
import com.torrato.www.http.HttpBot;
import com.torrato.www.http.HttpParseUtils;
import com.torrato.www.utils.MLog;

import java.util.HashMap;
import java.util.Map;

public class DDBaseWebFetcher<T> implements DDFetcherCallBack<T> {
    @Override
    public void fetch(final String key,final DDRequestConfig config,final Class<?> classOfT, final DDWebCacheCallback<T> webCacheCallback) {
        new DDNetTask(new DDNetCallBack() {
            @Override
            public void onSuccess(String json, Object data, Result result) {
                MLog.i("DDDD onSuccess r="+result+",json="+json);
                webCacheCallback.onFinish(json,(T)data,result,DDWebCacheCallback.Source.WEB);
                // Saving happens after the callback and only for error code 0, so positive codes
                // reach onSuccess but are not cached.
                if(config.isNeedCache()&&json!=null&&result.getErrorCode()==0){
                    DDWebCacheConfig.getFileSaver().save(key, json, config);
                }
            }

            @Override
            public void onFailure(Throwable error, Result result) {
                webCacheCallback.onFinish(null,null,result,DDWebCacheCallback.Source.WEB);
            }
        }) {
            @Override
            protected Object doInBackground(Object... params) {
                try {
                    Object data = null;
                    String json = null;
                    // A non-null file map always goes through postFile, whatever httpType says.
                    if (config.getFiles() != null) {
                        json = HttpBot.getInstance().postFile(config.getUrl(), config.getParams(), config.getFiles());
                    } else if (DDRequestConfig.GET.equals(config.getHttpType())) {
                        String url = HttpConnectionUtils.setUrlParameter(config.getUrl(), config.getParams());
                        json = HttpBot.getInstance().get(url);
                    } else if (DDRequestConfig.POST.equals(config.getHttpType())) {
                        json = HttpBot.getInstance().post(config.getUrl(), config.getParams());
                    }
                    // Any httpType other than GET or POST leaves json null, and a null return is
                    // reported as onFailure(null, null).
                    if (json == null) {
                        return null;
                    }
                    MLog.i("DDDD json="+json);
                    if (config.getJsonParser() != null) {
                        data = config.getJsonParser().getObject(json);
                    } else {
                        Gson gson = HttpParseUtils.getGsonInstance();
                        data = gson.fromJson(json, classOfT);
                    }
                    // The keys "json" and "data" are read back by DDNetTask.onPostExecute, which
                    // casts data to BaseResult.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("json", json);
                    map.put("data", data);
                    return map;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }
}
