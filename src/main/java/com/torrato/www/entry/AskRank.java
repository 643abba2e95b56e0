/*
 * Keeps one rank entry's id, name and reply count as read-only strings.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * A department or area in the ranking of replies; has_child is "1" when it has ranks below it.
 */
public class AskRank implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String reply_num;
	private String has_child;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getReply_num() {
		return reply_num;
	}

	/**
	 * Only the exact string "1" counts as having children; null, "0" or "true" all give false.
	 */
	public boolean hasChild() {
		return "1".equals(has_child);
	}
}
