/*
 * Serializable push-notification payload: a title, a description and a nested NotifyCustomContent
 * with the routing fields. getDemo builds a sample entry and logs it as JSON through the Gson
 * instance that HttpParseUtils provides.
 */
package com.torrato.www.entry;

import com.torrato.www.http.HttpParseUtils;
import com.torrato.www.utils.MLog;

import java.io.Serializable;

public class NotificationEntry implements Serializable{
	private static final long serialVersionUID = 5796635995569282798L;
	private String title;
	private String description;
	public NotifyCustomContent getCustom_content() {
		return custom_content;
	}
	public void setCustom_content(NotifyCustomContent custom_content) {
		this.custom_content = custom_content;
	}
	/**
	 * Stays null until setCustom_content is called, and toString prints it through its own
	 * toString.
	 */
	private NotifyCustomContent custom_content;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	@Override
	public String toString() {
		return "NotificationEntry [title=" + title + ", description="
				+ description + ", custom_content=" + custom_content + "]";
	}
	/**
	 * Returns a new entry on each call with fixed sample text, nid and tagId; content_type, rt and
	 * the other custom fields stay null. Serializing it before returning means the logged JSON
	 * shows the exact shape Gson produces for this class.
	 */
	public static NotificationEntry getDemo(){
		NotificationEntry entry = new NotificationEntry();
		entry.setDescription("描述");
		entry.setTitle("标题");
		NotifyCustomContent customContent = new NotifyCustomContent();
		customContent.setNid("1111111");
		customContent.setTagId("88888");
		entry.setCustom_content(customContent);
		
		MLog.i("getDemo="+HttpParseUtils.getGsonInstance().toJson(entry));
		return entry;
	}
}
