/*
 * Keeps a topic's focus as three strings, title, description and cover, read through getters and
 * null when not set.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * The focus of a topic: title, description and cover.
 */
public class Focus implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String description;
	private String cover;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getCover() {
		return cover;
	}
}
