/*
 * Holds a city's name, English name and hot flag as strings.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * A city of the local city list; is_hot is "1" for the hot cities.
 */
public class CityEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String english_name;
	private String is_hot;

	public String getName() {
		return name;
	}

	public String getEnglish_name() {
		return english_name;
	}

	public String getIs_hot() {
		return is_hot;
	}

	/**
	 * is_hot can be changed after creation; getIs_hot returns the raw string, so callers compare
	 * it with "1" themselves.
	 */
	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}
}
