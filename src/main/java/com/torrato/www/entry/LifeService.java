/*
 * Holds a life service's title, icon, link and display flag as strings; getDisplay returns the raw
 * value, so callers compare it with "yes" themselves.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * A life service entry; display "yes" marks it shown.
 */
public class LifeService implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String icon;
	private String news_link;
	private String display;

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public String getNews_link() {
		return news_link;
	}

	public String getDisplay() {
		return display;
	}
}
