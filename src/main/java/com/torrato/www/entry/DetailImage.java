/*
 * Holds an image's display url and source url, each filled through its own setter, with img_url
 * read back through getImg_url.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * An image of a news detail: the url shown and the url of its source.
 */
public class DetailImage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String img_url;
	private String source_url;

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setSource_url(String source_url) {
		this.source_url = source_url;
	}
}
