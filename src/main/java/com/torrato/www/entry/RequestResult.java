package com.torrato.www.entry;

import java.io.Serializable;

/**
 * Only the result block is mapped here; subclasses add their own data field.
 */
public class RequestResult implements Serializable{

	/**
	 * request所有的结构都是一样的，显示新和旧的格式
	 * {
"result": {
	"code": "1",
	"updateTime": "2015年12月13日10:10:38",
	"msg": "获得数据成功"
},
"data": {}
}
	 */

	private Result2 result;
	public Result2 getResult() {
		return result;
	}
	public void setResult(Result2 result) {
		this.result = result;
	}
}
