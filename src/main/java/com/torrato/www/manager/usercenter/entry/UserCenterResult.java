/*
 * Pairs the result string with the response object; with no setters, both stay null unless filled
 * from outside, so callers check responseObj before reading it.
 */
package com.torrato.www.manager.usercenter.entry;

import java.io.Serializable;

/**
 * A user center answer: result is "success" or an error, responseObj holds the rest.
 */
public class UserCenterResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String result;
	private UserCenterResponse responseObj;

	public String getResult() {
		return result;
	}

	public UserCenterResponse getResponseObj() {
		return responseObj;
	}
}
