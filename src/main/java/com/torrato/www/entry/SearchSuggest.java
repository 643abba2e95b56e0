/*
 * Serializable search-suggestion response that keeps the Result2 status beside keyword, hotnews
 * and subscribe fields. These fields match the ones SearchRecommendData holds, but here they sit
 * at the same level as result. hotnews is typed as List rather than ArrayList, and every field is
 * null until set.
 */
package com.torrato.www.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchSuggest implements Serializable{

    private static final long serialVersionUID = 6675146431011880981L;
    private Result2 result;
    private ArrayList<String> keyword;
    private List<HotNews> hotnews;
    private Institution2 subscribe;
    public Result2 getResult() {
        return result;
    }
    public void setResult(Result2 result) {
        this.result = result;
    }
    public ArrayList<String> getKeyword() {
        return keyword;
    }
    public void setKeyword(ArrayList<String> keyword) {
        this.keyword = keyword;
    }
    public List<HotNews> getHotnews() {
        return hotnews;
    }
    public void setHotnews(List<HotNews> hotnews) {
        this.hotnews = hotnews;
    }
    public Institution2 getSubscribe() {
        return subscribe;
    }
    public void setSubscribe(Institution2 subscribe) {
        this.subscribe = subscribe;
    }
}
