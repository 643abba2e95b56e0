/*
 * Holds a recommended app's name, avatar and download url, three strings read through getters and
 * null when not set.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * A recommended app.
 */
public class HotApp implements Serializable {

	private static final long serialVersionUID = 1L;

	private String app_name;
	private String avatar;
	private String download_url;

	public String getApp_name() {
		return app_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getDownload_url() {
		return download_url;
	}
}
