/*
 * Describes one ask list button by title, image, link and type strings, read only through getters;
 * AskListData keeps a list of these.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * A button under the header of the ask list.
 */
public class AskListButton implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String image;
	private String news_link;
	private String type;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getNews_link() {
		return news_link;
	}

	public String getType() {
		return type;
	}
}
