/*
 * Pairs an image url with its int position; both can be set, and index is a primitive int, so an
 * unset index reads as 0.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * An image of an image group and its place in the group.
 */
public class ImageIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private int index;

	public String getUrl() {
		return url;
	}

	public int getIndex() {
		return index;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
