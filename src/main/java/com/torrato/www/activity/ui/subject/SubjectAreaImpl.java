/*
 * Callbacks through which SubjectAreaPresenter hands the first page or a later page, with its
 * Result, to the view.
 */
package com.torrato.www.activity.ui.subject;

import com.torrato.www.entry.NewsGroup;
import com.torrato.www.entry.Result;

import java.util.List;

public interface SubjectAreaImpl {
    /**
     * 获取数据
     */
    public void onFetchData(List<NewsGroup> newsGroupResult,Result result);
    public void onFetchMoreData(List<NewsGroup> newsGroupResult,Result result);

}
