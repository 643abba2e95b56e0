/*
 * Holds the title, short title, share url and logo used when a flexible form is shared; all are
 * strings read through getters and null when not set.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * What a flexible form is shared with.
 */
public class FlexibleShareDate implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String short_title;
	private String share_url;
	private String share_logo;

	public String getTitle() {
		return title;
	}

	public String getShort_title() {
		return short_title;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getShare_logo() {
		return share_logo;
	}
}
