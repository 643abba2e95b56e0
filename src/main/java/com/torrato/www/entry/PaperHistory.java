/*
 * Bean for one issue: a date string and a downLoad string. The getter isDownLoad returns that raw
 * string, not a boolean.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * An issue of the newspaper; downLoad is "1" once it is downloaded.
 */
public class PaperHistory implements Serializable {

	private static final long serialVersionUID = 1L;

	private String date;
	private String downLoad;

	public String getDate() {
		return date;
	}

	public String isDownLoad() {
		return downLoad;
	}

	public void setDownLoad(String downLoad) {
		this.downLoad = downLoad;
	}
}
