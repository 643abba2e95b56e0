/*
 * Read-only bean for the newest version: a type string, description text and a download url, each
 * exposed by a getter with no setters.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * The newest version: its type, description and download url.
 */
public class Version implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String description;
	private String download_url;

	public String getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	public String getDownload_url() {
		return download_url;
	}
}
