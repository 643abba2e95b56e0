/*
 * Bean for one of the user's comments together with the news item it was written on. Most fields
 * are read-only from outside. Only time and hasNewReply have setters, so only those two can change
 * after the object is built.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * A comment of the user's, with the news it was written on.
 */
public class MyComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String comment_id;
	private String content;
	private String time;
	private String type;
	private String news_id;
	private String news_taget_id;
	private String news_title;
	private String news_link;
	/**
	 * reply_num and zan_num are kept as strings, so callers must parse them before doing any
	 * arithmetic.
	 */
	private String reply_num;
	private String zan_num;
	private boolean hasNewReply;

	public String getComment_id() {
		return comment_id;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public String getNews_id() {
		return news_id;
	}

	public String getNews_taget_id() {
		return news_taget_id;
	}

	public String getNews_title() {
		return news_title;
	}

	public String getNews_link() {
		return news_link;
	}

	public String getReply_num() {
		return reply_num;
	}

	public String getZan_num() {
		return zan_num;
	}

	public boolean isHasNewReply() {
		return hasNewReply;
	}

	public void setHasNewReply(boolean hasNewReply) {
		this.hasNewReply = hasNewReply;
	}
}
