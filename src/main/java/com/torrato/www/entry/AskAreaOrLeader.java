/*
 * Keeps one area or leader entry as four read-only strings; has_child is text too, so the "1" flag
 * has to be compared as a string, not a number.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * An area, or a leader within it, that a question can be addressed to. has_child is "1" when the
 * area has areas below it.
 */
public class AskAreaOrLeader implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String short_name;
	private String has_child;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getShort_name() {
		return short_name;
	}

	public String getHas_child() {
		return has_child;
	}
}
