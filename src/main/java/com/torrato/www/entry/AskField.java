/*
 * Holds the id and display name of one domain or type entry, as listed inside AskAllField.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * One field or type of question.
 */
public class AskField implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
