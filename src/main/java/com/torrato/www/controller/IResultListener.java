package com.torrato.www.controller;

import java.util.Map;

/**
 * 请求结果的回调。web action在主线程回调；onFail的2000表示没有网络。
 */
public interface IResultListener {

	/**
	 * 请求开始
	 */
	void onStart();

	/**
	 * 请求完成，result中放着action取得的数据
	 */
	void onFinish(Map<String, Object> result);

	/**
	 * 请求失败
	 *
	 * @param statusCode 错误码
	 */
	void onFail(int statusCode);

	/**
	 * 是否还有更多数据
	 */
	void isHasMoreData(boolean isHasMoreData);
}
