/*
 * Response bean pairing a Result2 status with a single Institution2 payload; both stay null until
 * their setters run.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * 订阅机构 entity描述 bean.
 */
public class InstitutionAbout implements Serializable {

	private static final long serialVersionUID = 6456111430514214847L;

	private Result2 result;

	@Override
	public String toString() {
		return "InstitutionAbout [result=" + result + ", data=" + data + "]";
	}

	public Result2 getResult() {
		return result;
	}

	public void setResult(Result2 result) {
		this.result = result;
	}

	/**
	 * Declared after toString, which still reads it, since a Java field is visible throughout its
	 * class.
	 */
	private Institution2 data;

	public Institution2 getData() {
		return data;
	}

	public void setData(Institution2 data) {
		this.data = data;
	}

}
