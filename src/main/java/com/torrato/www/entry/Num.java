/*
 * Serializable counter entry that pairs a type code with a display name, a count and an icon code,
 * all kept as strings. Every field starts as an empty string rather than null.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * 				"nums_type": "1",
				"nums_name": "跟帖",
				"nums_num": "2269",
				"nums_icon": "1"
 *
 */
public class Num implements Serializable {
	/**
	 * Compare these against nums_type with equals, because the codes are strings such as "1", not
	 * ints.
	 */
	public static final String NUM_TYPE_COMMENT = "1";//评论
	public static final String NUM_TYPE_VIDEO = "6";
	private static final long serialVersionUID = 6681340720535056826L;
	private String nums_type = "";
	private String nums_name = "";
	/**
	 * The count stays a string, so callers must parse it before doing any arithmetic with it.
	 */
	private String nums_num = "";
	private String nums_icon = "";

	public String getNums_type() {
		return nums_type;
	}
	public void setNums_type(String nums_type) {
		this.nums_type = nums_type;
	}
	public String getNums_name() {
		return nums_name;
	}
	public void setNums_name(String nums_name) {
		this.nums_name = nums_name;
	}
	public String getNums_num() {
		return nums_num;
	}
	public void setNums_num(String nums_num) {
		this.nums_num = nums_num;
	}
	public String getNums_icon() {
		return nums_icon;
	}
	public void setNums_icon(String nums_icon) {
		this.nums_icon = nums_icon;
	}
	@Override
	public String toString() {
		return "Num [nums_type=" + nums_type + ", nums_name=" + nums_name
				+ ", nums_num=" + nums_num + ", nums_icon=" + nums_icon + "]";
	}
	
}
