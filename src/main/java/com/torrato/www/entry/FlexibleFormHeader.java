/*
 * Holds a form head's title and picture, both strings read through getters and null when not set.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * The head of a flexible form: its title and picture.
 */
public class FlexibleFormHeader implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String pic;

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}
}
