/*
 * Holds a key word's id, name and unread count, each a string filled through its own setter; num
 * is text, not a number.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * A key word with its count of unread items.
 */
public class KeyWord implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String num;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
