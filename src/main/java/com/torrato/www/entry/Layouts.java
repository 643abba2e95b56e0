/*
 * Describes one part of a topic page by type, data key, title, topic id and area id, all read-only
 * strings.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * One part of a topic page: its type (focus, button or group), the key of the data that holds it,
 * and the title shown over it.
 */
public class Layouts implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String key;
	private String title;
	private String topicid;
	private String areaid;
	/**
	 * has_more_data is a primitive boolean, so it is false when never set, and isHas_more_data
	 * returns it as stored.
	 */
	private boolean has_more_data;

	public String getType() {
		return type;
	}

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public String getTopicid() {
		return topicid;
	}

	public String getAreaid() {
		return areaid;
	}

	public boolean isHas_more_data() {
		return has_more_data;
	}
}
