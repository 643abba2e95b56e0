/*
 * Older result block with a string code, updateTime and msg, and no setters. Unlike Result, code
 * is text, so success is checked by string comparison rather than with == 0.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * The result block in its older form: {"code": "1", "updateTime": "...", "msg": "..."}.
 */
public class Result2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String updateTime;
	private String msg;

	public String getCode() {
		return code;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getMsg() {
		return msg;
	}
}
