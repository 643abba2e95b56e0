/*
 * Serializable recommendation block with a name, a link and a list of HotApp entries, matching the
 * JSON sketched above. name and recommend_url default to empty strings, but hotApp stays null
 * until it is set or filled by parsing, so check it before iterating.
 */
package com.torrato.www.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <br>ClassName:com.torrato.www.entry.Recommend
 * <br>Description:
 */
public class Recommend implements Serializable {
//	"recommend": {    "name": "全分享",	"recommend_url": "",	"hotApp": [	{	"hotApp_icon": "12",	"hotApp_url	: "88"},{	"hotApp_icon": "12",	"hotApp_url	: "88"}
    // ]}
    private static final long serialVersionUID = -153499423683553984L;
    private String name = "";
    private String recommend_url = "";
    private ArrayList<HotApp> hotApp;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getRecommend_url() {
        return recommend_url;
    }
    public void setRecommend_url(String recommend_url) {
        this.recommend_url = recommend_url;
    }
    public ArrayList<HotApp> getHotApp() {
        return hotApp;
    }
    public void setHotApp(ArrayList<HotApp> hotApp) {
        this.hotApp = hotApp;
    }
}
