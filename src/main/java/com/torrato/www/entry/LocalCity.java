/*
 * Response bean pairing a Result2 status with a LocalCityData payload; both are plain fields, null
 * until set, with no toString override.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * 本地 城市返回 数据.
 */
public class LocalCity implements Serializable {
	private static final long serialVersionUID = -5041465888786591295L;

	private Result2 result;

	public Result2 getResult() {
		return result;
	}

	public void setResult(Result2 result) {
		this.result = result;
	}

	private LocalCityData data;

	public LocalCityData getData() {
		return data;
	}

	public void setData(LocalCityData data) {
		this.data = data;
	}

}
