package com.torrato.www.DDWebCache;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.StringUtils;
import com.google.gson.Gson;
import com.torrato.www.base.App;
import com.torrato.www.entry.BaseResult;
import com.torrato.www.http.HttpParseUtils;
import com.torrato.www.utils.MLog;

/**
 * Reads the JSON bundled in assets at config.getAssetPath(), in the same form the web answer and
 * DDBaseFileFetcher use. DDWebCache asks it only when the file cache gave no data.
 */
public class DDBaseAssertFetcher<T> implements DDFetcherCallBack<T> {
    @Override
    public void fetch(String key, DDRequestConfig config, Class<?> classOfT, DDWebCacheCallback<T> webCacheCallback) {
        String json = null;
        if (!CheckUtils.isEmptyStr(config.getAssetPath())) {
            json = StringUtils.readFromAssets(App.getInstance(), config.getAssetPath());
        }
        MLog.i("DDBaseAssertFetcher json=" + json);
        if (!CheckUtils.isEmptyStr(json)) {
            Gson gson = HttpParseUtils.getGsonInstance();
            // classOfT must be a BaseResult type, as for DDBaseFileFetcher.
            BaseResult baseResult = (BaseResult) gson.fromJson(json, classOfT);
            webCacheCallback.onFinish(json, (T) baseResult.getData(), baseResult.getResult(), DDWebCacheCallback.Source.Assert);
        } else {
            webCacheCallback.onFinish(json, null, null, DDWebCacheCallback.Source.Assert);
        }
    }
}
