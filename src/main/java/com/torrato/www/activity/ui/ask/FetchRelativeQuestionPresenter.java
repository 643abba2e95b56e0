/*
 * Looks up existing questions related to the title of an AskEditForm and delivers them to a
 * FetchRelativeQuestionImpl listener.
 */
package com.torrato.www.activity.ui.ask;

import com.torrato.www.DDWebCache.DDRequestConfig;
import com.torrato.www.DDWebCache.DDWebCache;
import com.torrato.www.DDWebCache.DDWebCacheCallback;
import com.torrato.www.entry.AskEditForm;
import com.torrato.www.entry.AskListQuestion;
import com.torrato.www.entry.Result;
import com.torrato.www.entry.result.AskRelativeQuestionResult;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.HashMap;

public class FetchRelativeQuestionPresenter {

    private FetchRelativeQuestionImpl fetchRelativeQuestionImpl;

    /**
     * A null listener is tolerated; results are then dropped in onFinish.
     */
    public FetchRelativeQuestionPresenter(FetchRelativeQuestionImpl fetchRelativeQuestionImpl) {
        this.fetchRelativeQuestionImpl = fetchRelativeQuestionImpl;
    }


    /**
     * POSTs only the form's title, with caching off. askForm must be non-null because its title is
     * read before any request is made.
     */
    public void fetchRelativeQuestion(AskEditForm askForm) {

        DDWebCache<ArrayList<AskListQuestion>> webCache = new DDWebCache<>();
        DDRequestConfig requestConfig = new DDRequestConfig();
        requestConfig.setUrl("http://api.app.example/ask/related");

        requestConfig.setNeedCache(false);
        HashMap<String,String> params = new HashMap<>();
        params.put("title",askForm.getTitle());
        requestConfig.setParams(params);
        requestConfig.setHttpType("POST");
        // onStart and onLoading ignore intermediate states, so the listener only ever sees the
        // final result.
        webCache.getData("", requestConfig, AskRelativeQuestionResult.class, new DDWebCacheCallback<ArrayList<AskListQuestion>>() {

            @Override
            public void onStart(ArrayList<AskListQuestion> data, Source source) {

            }

            @Override
            public void onLoading(ArrayList<AskListQuestion> data, Source source) {

            }

            @Override
            public void onFinish(String url, ArrayList<AskListQuestion> data, Result dataResult, Source source) {
                MLog.i("AAA source="+source+",, data= "+data);

                // Delivery needs both a listener and non-null data. An empty list still passes
                // through, so the listener must handle zero questions.
                if (fetchRelativeQuestionImpl != null && data != null) {
                    fetchRelativeQuestionImpl.onFetchRelativeQuestion(data);
                }
            }
        });
    }
}
