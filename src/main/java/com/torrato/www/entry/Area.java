/*
 * A serializable holder with one field. It has no setter, so newsid is filled only from outside
 * this class's own methods.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * An area row of a user's city answer; newsid names the news channel of the area.
 */
public class Area implements Serializable {

	private static final long serialVersionUID = 1L;

	private String newsid;

	public String getNewsid() {
		return newsid;
	}
}
