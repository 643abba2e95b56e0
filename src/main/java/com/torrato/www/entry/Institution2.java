/*
 * Keeps an institution's id, names, description, logo, url, likes, push status and style as
 * read-only strings.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * An institution as its detail answer gives it.
 */
public class Institution2 implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts as an empty string, so a getter returns "" rather than null unless a null
	 * was stored, and only then does a caller need a null check.
	 */
	private String id = "";
	private String name = "";
	private String full_name = "";
	private String description = "";
	private String logo = "";
	private String wap_url = "";
	private String likes = "";
	private String push_status = "";
	private String style = "";

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFull_name() {
		return full_name;
	}

	public String getDescription() {
		return description;
	}

	public String getLogo() {
		return logo;
	}

	public String getWap_url() {
		return wap_url;
	}

	public String getLikes() {
		return likes;
	}

	public String getPush_status() {
		return push_status;
	}

	public String getStyle() {
		return style;
	}
}
