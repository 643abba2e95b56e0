/*
 * Serializable payload of a search-recommendation response: keyword strings, a list of HotNews
 * items and one Institution2 subscription entry. Each field is null until it is set or filled by
 * parsing, so an absent JSON key leaves it null rather than empty.
 */
package com.torrato.www.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <br>ClassName:com.torrato.www.entry.SearchRecommendData
 * <br>Description: 返回数据结构详情解析
 */
public class SearchRecommendData implements Serializable {
/*{

	"result": {
		"code": "1",
		"updateTime": "2015年12月14日20:18:15",
		"msg": "获得搜索推荐成功"},

	"data": {"keyword": [],
			"hotnews": [],
			"subscribe": {
				"name": "",
				"id": "",
				"rec": ""
			}
		}

	}*/

    private static final long serialVersionUID = 6675146431011880981L;
    private ArrayList<String> keyword;//热词 关键字
    private ArrayList<HotNews> hotnews;//热词 新闻
    private Institution2 subscribe;//订阅图文视频
    public ArrayList<String> getKeyword() {
        return keyword;
    }
    public void setKeyword(ArrayList<String> keyword) {
        this.keyword = keyword;
    }
    public ArrayList<HotNews> getHotnews() {
        return hotnews;
    }
    public void setHotnews(ArrayList<HotNews> hotnews) {
        this.hotnews = hotnews;
    }

    public Institution2 getSubscribe() {
        return subscribe;
    }
    public void setSubscribe(Institution2 subscribe) {
        this.subscribe = subscribe;
    }
}
