/*
 * Contract for a source that loads a keyed request and reports through the callback.
 */
package com.torrato.www.DDWebCache;

public interface DDFetcherCallBack<T> {
    void fetch(String key,DDRequestConfig config,Class<?> classOfT,DDWebCacheCallback<T> webCacheCallback);
}
