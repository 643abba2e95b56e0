/*
 * Receives the progress and results of a cached request, each tagged with the Source that produced
 * it.
 */
package com.torrato.www.DDWebCache;

import com.torrato.www.entry.Result;

public interface DDWebCacheCallback<T> {
    enum Source {
                /**
                 * getTag returns the label given here; for example, WEB gives "Web".
                 */
                Assert("Assert"), FILE("File"), WEB("Web");
        private String tag;
        Source(String tag) {
            this.tag = tag;
        }

        public String getTag(){
            return tag;
        }
    }
    void onStart(T data,Source source);
    void onLoading(T data,Source source);
    void onFinish(String json,T data,Result result, Source source);
}
