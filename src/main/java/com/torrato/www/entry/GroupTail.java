/*
 * Serializable bean for a group footer with the same five fields as GroupHead: a class id, left
 * and right icon strings, a list of title strings and a link. Strings start empty, the title list
 * starts null, and toString prints all five fields.
 */
package com.torrato.www.entry;

import java.io.Serializable;
import java.util.List;

/**
 * 分组 trailer 类.
 */
public class GroupTail implements Serializable {
	private static final long serialVersionUID = -211008384603504376L;
	private String group_class_id = "";
	private String group_icon_left = "";
	private List<String> group_title;
	private String group_icon_right = "";
	/**
	 * Empty string by default, so a footer without a link still returns a non-null value unless
	 * setGroup_link is given null.
	 */
	private String group_link = "";//站内跳转

	public String getGroup_class_id() {
		return group_class_id;
	}

	public void setGroup_class_id(String group_class_id) {
		this.group_class_id = group_class_id;
	}

	public String getGroup_icon_left() {
		return group_icon_left;
	}

	public void setGroup_icon_left(String group_icon_left) {
		this.group_icon_left = group_icon_left;
	}

	public List<String> getGroup_title() {
		return group_title;
	}

	public void setGroup_title(List<String> group_title) {
		this.group_title = group_title;
	}

	public String getGroup_icon_right() {
		return group_icon_right;
	}

	public void setGroup_icon_right(String group_icon_right) {
		this.group_icon_right = group_icon_right;
	}

	public String getGroup_link() {
		return group_link;
	}

	public void setGroup_link(String group_link) {
		this.group_link = group_link;
	}

	@Override
	public String toString() {
		return "GroupTail [group_class_id=" + group_class_id
				+ ", group_icon_left=" + group_icon_left + ", group_title="
				+ group_title + ", group_icon_right=" + group_icon_right
				+ ", group_link=" + group_link + "]";
	}
	
}
