/*
 * Search-recommendation response wrapper: a Result2 status block plus a SearchRecommendData
 * payload, both null until set.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * <br>ClassName:com.torrato.www.entry.SearchRecommend
 * <br>Description:搜索推荐词
 */
public class SearchRecommend implements Serializable {
    private static final long serialVersionUID = 844678404868497182L;
    private Result2 result;
    private SearchRecommendData data;
    public Result2 getResult() {
        return result;
    }
    public void setResult(Result2 result) {
        this.result = result;
    }
    public SearchRecommendData getData() {
        return data;
    }
    public void setData(SearchRecommendData data) {
        this.data = data;
    }
}
