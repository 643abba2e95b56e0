/*
 * Read-only bean: every field has a getter and none has a setter, so other code can read a Media
 * but not change it. NewsDetail keeps a list of them.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * A medium of a news detail: an image or a video (type), with its summary.
 */
public class Media implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String img_url;
	private String source_url;
	private String show_type;
	private String summary;

	public String getType() {
		return type;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getSource_url() {
		return source_url;
	}

	public String getShow_type() {
		return show_type;
	}

	public String getSummary() {
		return summary;
	}
}
