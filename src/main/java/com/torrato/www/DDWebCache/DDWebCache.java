/*
 * Combines cache and network loading for one request. When caching is enabled, the file cache is
 * queried first, with an optional asset fallback, and then the network fetcher always runs. The
 * caller's callback can therefore receive onFinish twice: once from FILE or the asset source, then
 * from WEB. With the default fetchers the file result arrives first, because its read runs inline
 * while the web fetch runs as a task.
 */
package com.torrato.www.DDWebCache;

import com.torrato.www.entry.Result;

public class DDWebCache<T>  {
    public void getData(final String key, final DDRequestConfig config, final Class<?> classOfT, final DDWebCacheCallback callback) {
        if (config.isNeedCache()) {
            getFileData(key, config, classOfT, callback);
        }
        // Runs even after a cache hit, so cached data is followed by a fresh network result.
        getWebData(key, config, classOfT, callback);
    }

    private void getAssetData(final String key, final DDRequestConfig config, final Class<?> classOfT, final DDWebCacheCallback<T> callback) {
        DDWebCacheConfig.getAssetFetcher().fetch(key, config, classOfT, callback);
    }

    private void getFileData(final String key, final DDRequestConfig config, final Class<?> classOfT, final DDWebCacheCallback<T> callback) {
        DDWebCacheConfig.getFileFetcher().fetch(key, config, classOfT, new DDWebCacheCallback<T>() {
            @Override
            public void onStart(T data, Source source) {
                callback.onStart(data, source);
            }

            @Override
            public void onLoading(T data, Source source) {
                callback.onLoading(data, source);
            }

            @Override
            public void onFinish(String json, T data, Result result, Source source) {
                // When the file lookup misses and asset caching is on, the asset fetch takes over,
                // so the FILE result with null data is not delivered.
                if (data == null && config.isNeedAssetCache()) {
                    getAssetData(key, config, classOfT, callback);
                }else {
                    callback.onFinish(json, data, result, source);
                }
            }
        });
    }

    private void getWebData(final String key, final DDRequestConfig config, final Class<?> classOfT, final DDWebCacheCallback<T> callback) {
        DDWebCacheConfig.getWebFetcher().fetch(key, config, classOfT, callback);
    }

}
