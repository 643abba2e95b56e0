/*
 * Bean for one group of a news list: style and code strings, the GroupData items, an optional head
 * and tail, topic and area ids, and a has_more_data flag for paging. Every field except showNum
 * has a setter.
 */
package com.torrato.www.entry;

import java.io.Serializable;
import java.util.List;

/**
 * A group of news items as a list shows them: its style, its items (group_data) and the head and
 * tail around them.
 */
public class NewsGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private String group_style;
	private String group_code;
	private String group_card_code;
	private String group_data_type;
	/**
	 * group_data has no initializer and stays null until it is set, so check it before iterating.
	 */
	private List<GroupData> group_data;
	private GroupHead group_head;
	private GroupTail group_tail;
	private String topicid;
	private String areaid;
	/**
	 * has_more_data defaults to false, so a group that never sets it reads as having no more data.
	 */
	private boolean has_more_data;
	/**
	 * showNum has only a getter, so it stays 0 unless it is filled without a setter.
	 */
	private int showNum;

	public String getGroup_style() {
		return group_style;
	}

	public void setGroup_style(String group_style) {
		this.group_style = group_style;
	}

	public String getGroup_code() {
		return group_code;
	}

	public void setGroup_code(String group_code) {
		this.group_code = group_code;
	}

	public String getGroup_card_code() {
		return group_card_code;
	}

	public void setGroup_card_code(String group_card_code) {
		this.group_card_code = group_card_code;
	}

	public String getGroup_data_type() {
		return group_data_type;
	}

	public void setGroup_data_type(String group_data_type) {
		this.group_data_type = group_data_type;
	}

	public List<GroupData> getGroup_data() {
		return group_data;
	}

	public void setGroup_data(List<GroupData> group_data) {
		this.group_data = group_data;
	}

	public GroupHead getGroup_head() {
		return group_head;
	}

	public void setGroup_head(GroupHead group_head) {
		this.group_head = group_head;
	}

	public GroupTail getGroup_tail() {
		return group_tail;
	}

	public void setGroup_tail(GroupTail group_tail) {
		this.group_tail = group_tail;
	}

	public String getTopicid() {
		return topicid;
	}

	public void setTopicid(String topicid) {
		this.topicid = topicid;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public boolean isHas_more_data() {
		return has_more_data;
	}

	public void setHas_more_data(boolean has_more_data) {
		this.has_more_data = has_more_data;
	}

	public int getShowNum() {
		return showNum;
	}
}
