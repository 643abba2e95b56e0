/*
 * Serves as the row type of the ask list, the rank lists and the subject questions: every field is
 * a read-only string except like_num, which can be replaced in place.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * A row of the ask list. view_type "ask" is a question and "asktopic" a subject; show_title "0"
 * hides a subject's title.
 */
public class AskListQuestion implements Serializable {

	private static final long serialVersionUID = 1L;

	private String question_id;
	private String title;
	private String image;
	private String status;
	private String like_num;
	private String comment_num;
	private String rep_user_name;
	private String news_link;
	private String view_type;
	private String show_title;

	public String getQuestion_id() {
		return question_id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getStatus() {
		return status;
	}

	public String getLike_num() {
		return like_num;
	}

	public void setLike_num(String like_num) {
		this.like_num = like_num;
	}

	public String getComment_num() {
		return comment_num;
	}

	public String getRep_user_name() {
		return rep_user_name;
	}

	public String getNews_link() {
		return news_link;
	}

	public String getView_type() {
		return view_type;
	}

	/**
	 * Only the exact string "0" hides the title; null, empty or any other value such as "1"
	 * returns true, so a missing show_title shows the title.
	 */
	public boolean canShowTitle() {
		return !"0".equals(show_title);
	}
}
