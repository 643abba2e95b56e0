/*
 * Keeps a live room guest's name, image and intro as strings, read through getters and null when
 * not set.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * A guest of a live room.
 */
public class Guest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String img;
	private String intro;

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public String getIntro() {
		return intro;
	}
}
