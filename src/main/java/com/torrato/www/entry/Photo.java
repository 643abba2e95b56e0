/*
 * Mutable bean holding only the path string of one image; the setter does no checks, so null is
 * accepted.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * An image on the device.
 */
public class Photo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
