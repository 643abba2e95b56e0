/*
 * Loads the voice news list through DDWebCache with caching turned off, and parses the response as
 * VoiceNewsResult. The cache's finish callback is mapped to the listener. Non-null raw text counts
 * as success and passes the parsed list plus the raw text. Null raw text counts as failure, with
 * an empty message.
 */
package com.torrato.www.activity.speaker;

import com.torrato.www.DDWebCache.DDRequestConfig;
import com.torrato.www.DDWebCache.DDWebCache;
import com.torrato.www.DDWebCache.DDWebCacheCallback;
import com.torrato.www.entry.Result;
import com.torrato.www.entry.VoiceNewsBean;
import com.torrato.www.entry.result.VoiceNewsResult;

import java.util.ArrayList;

public class VoiceNewsImpl implements VoiceNews {
    /**
     * Receives the parsed list together with the raw response text, or a failure message.
     */
    public interface OnLoadNewsListListener {
        void onSuccess(ArrayList<VoiceNewsBean> data, String json);
        void onFailure(String msg );
    }
    @Override
    public void loadVoiceNews(String url, String httpType, final OnLoadNewsListListener listener) {
        DDWebCache<ArrayList<VoiceNewsBean>> loader = new DDWebCache<>();
        DDRequestConfig config = new DDRequestConfig();
        config.setUrl(url);
        config.setHttpType(httpType);
        // With caching off, every call goes to the network rather than returning stored data.
        config.setNeedCache(false);
        loader.getData("voiceNews", config, VoiceNewsResult.class, new DDWebCacheCallback<ArrayList<VoiceNewsBean>>() {
            // The start and loading stages are ignored, so the listener is called only once, at
            // finish.
            @Override
            public void onStart(ArrayList<VoiceNewsBean> data, Source loadSource) {

            }

            @Override
            public void onLoading(ArrayList<VoiceNewsBean> data, Source loadSource) {

            }

            @Override
            public void onFinish(String postData, ArrayList<VoiceNewsBean> data, Result result, Source loadSource) {
                // Success depends only on whether the raw text is non-null, not on the parsed list
                // or the Result.
                if(postData!=null){
                    listener.onSuccess(data,postData);
                }else{
                    listener.onFailure("");
                }
            }
        });

    }
}
