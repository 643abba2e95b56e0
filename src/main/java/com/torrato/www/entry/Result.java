/*
 * Result block shared by the answers. errorCode and errorMsg have setters; msg, the timestamp, the
 * paging flag and the remaining ints are read-only. Code in this document tests getErrorCode() ==
 * 0 before it stores any data.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * The result block of an answer: errorCode 0 is success.
 */
public class Result implements Serializable {

	private static final long serialVersionUID = 1L;

	private int errorCode;
	private String errorMsg;
	private String msg;
	private String responseTimestamp;
	/**
	 * hasMoreData defaults to false and the int fields default to 0. For errorCode, that default
	 * of 0 also reads as success.
	 */
	private boolean hasMoreData;
	private int live_status;
	private String envid;
	private int probability;
	private int limitnum;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getMsg() {
		return msg;
	}

	public String getResponseTimestamp() {
		return responseTimestamp;
	}

	public boolean isHasMoreData() {
		return hasMoreData;
	}

	public int getLive_status() {
		return live_status;
	}

	public String getEnvid() {
		return envid;
	}

	public int getProbability() {
		return probability;
	}

	public int getLimitnum() {
		return limitnum;
	}
}
