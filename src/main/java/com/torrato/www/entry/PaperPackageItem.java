/*
 * Serializable page group from a paper issue, with its page number, page name, period and a list
 * of PaperItem entries. The view type drives layout choice. Whenever the list has entries it is
 * computed from the list size, and the stored view_type is used only when the list is empty or
 * null.
 */
package com.torrato.www.entry;

import com.activity.pdframework.util.CheckUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class PaperPackageItem implements Serializable {
    /**
     * The title types are only ever returned when they were set explicitly and the list holds no
     * entries.
     */
    public static final String TYPE_TITLE_1 = "title_1";//分类页面//
    public static final String TYPE_TITLE_2 = "title_2";

    public static final String TYPE_ITEM_1 = "item_1";//大图
    public static final String TYPE_ITEM_2 = "item_2";//三个小图
    private static final long serialVersionUID = 7682728598214306134L;

    private String page_num;//" : 1,                                                                期数
    private String page_name;//"p1_1",                                                               // 版面名称
    private String period_num;//"20141208",                                     //期名称
    private String view_type;//v显示类型（TYPE_TITLE_1 TYPE_ITEM_1 TYPE_ITEM_2）
    private ArrayList<PaperItem> list; // 字典结构
    /**
     * One item gives TYPE_ITEM_1 and two or more give TYPE_ITEM_2. For example, a list of 3
     * returns "item_2" even after setView_type("title_1"). A null or empty list falls back to the
     * stored field, which may itself be null.
     */
    public String getView_type() {
        if (CheckUtils.isNoEmptyList(list)) {
            return list.size() == 1 ? TYPE_ITEM_1 : TYPE_ITEM_2;
        }
        return view_type;
    }
    public void setView_type(String view_type) {
        this.view_type = view_type;
    }
    public String getPage_num() {
        return page_num;
    }
    public void setPage_num(String page_num) {
        this.page_num = page_num;
    }
    public String getPage_name() {
        return page_name;
    }
    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }
    public String getPeriod_num() {
        return period_num;
    }
    public void setPeriod_num(String period_num) {
        this.period_num = period_num;
    }
    public ArrayList<PaperItem> getList() {
        return list;
    }
    public void setList(ArrayList<PaperItem> list) {
        this.list = list;
    }
}
