/*
 * Pairs an item id with a type string and an int count; TYPE_LIKE and TYPE_LIVE name the two type
 * values.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * A count the server keeps for an item, by type: its likes, or its live state.
 */
public class DataCount implements Serializable {

	private static final long serialVersionUID = 1L;

	/** the id of the item counted */
	private String id;
	private String type;
	/**
	 * num is a primitive int, so it reads as 0 when never set.
	 */
	private int num;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public int getNum() {
		return num;
	}

	public static final String TYPE_LIKE = "like";
	public static final String TYPE_LIVE = "live";
}
