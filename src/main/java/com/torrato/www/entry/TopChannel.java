/*
 * Bean for one channel of the top bar: ids, a type, names in several forms and a system type, all
 * read-only. The visible flag is the one field that has a setter.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * A channel of the top bar.
 */
public class TopChannel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String category_id;
	private String category_type;
	private String name;
	private String english_name;
	private String alias_name;
	private String sys_type;
	/**
	 * visible defaults to false until it is set.
	 */
	private boolean visible;

	public String getCategory_id() {
		return category_id;
	}

	public String getCategory_type() {
		return category_type;
	}

	public String getName() {
		return name;
	}

	public String getEnglish_name() {
		return english_name;
	}

	public String getAlias_name() {
		return alias_name;
	}

	public String getSys_type() {
		return sys_type;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
