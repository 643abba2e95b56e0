/*
 * Keeps the header entry's id, title, image, link and view type as read-only strings.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * The header of the ask list: a question subject shown with its image.
 */
public class AskListHead implements Serializable {

	private static final long serialVersionUID = 1L;

	private String question_id;
	private String title;
	private String image;
	private String like_num;
	private String news_link;
	private String view_type;

	public String getQuestion_id() {
		return question_id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getLike_num() {
		return like_num;
	}

	/**
	 * like_num is the one settable field, so a caller can replace the count in place while every
	 * other field stays as received.
	 */
	public void setLike_num(String like_num) {
		this.like_num = like_num;
	}

	public String getNews_link() {
		return news_link;
	}

	public String getView_type() {
		return view_type;
	}
}
