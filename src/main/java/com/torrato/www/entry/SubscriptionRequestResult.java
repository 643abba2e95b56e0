package com.torrato.www.entry;

import java.util.ArrayList;

/**
 * <br>ClassName:com.torrato.www.entry.SubscriptionRequestResult
 * <br>Description: 本地订阅请求重新
 * 一、请求：ref_nocache   参数 用户认证信息 用于获取订阅信息，获取之后删除所有的信息并且更新
 * 二、add和del 关注 取消关注
 */
	/*{
	    	"result": {
	    		"code": "1",
	    		"updateTime": "2015年12月14日16:31:14",
	    		"msg": "取消订阅成功！"
	    	},
	    	"data": [{
	    		"org_id": "111222",
	    		"org_logo": "",
	    		"org_wap_url": "",
	    		"org_likes": "123",
	    		"org_name": "组织名字",
	    		"source": "ios/android",
	    		"is_del": "0",
	    		"time": "1450080389"
	    	}]
	    }*/
public class SubscriptionRequestResult extends RequestResult {

    /**
     * The subclass keeps its own serialVersionUID apart from RequestResult.
     */
    private static final long serialVersionUID = 3680868702781180963L;
    private ArrayList<Subscription> data;

    /**
     * Null when the response has no data array; the list is returned as stored, with no copy.
     */
    public ArrayList<Subscription> getData() {
        return data;
    }

    public void setData(ArrayList<Subscription> data) {
        this.data = data;
    }
}
