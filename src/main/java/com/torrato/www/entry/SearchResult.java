/*
 * BaseResult subclass whose getData narrows the payload to a list of GroupData groups.
 */
package com.torrato.www.entry;

import java.util.ArrayList;

/**
 * <br>ClassName:com.torrato.www.entry.SearchResult
 * <br>Description:搜索结果条目，同类的分组结构
 */
public class SearchResult extends BaseResult {
    private static final long serialVersionUID = 2628022955229792558L;
    private ArrayList<GroupData> data;
    @Override
    public ArrayList<GroupData> getData() {
        return data;
    }
    public void setData(ArrayList<GroupData> data) {
        this.data = data;
    }
}
