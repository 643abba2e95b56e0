/*
 * Carries the id, title, status, counts and share values of one question as read-only strings; the
 * counts stay text, so a caller must parse like_num or comment_num before doing arithmetic.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * The detail of one question, as the ask detail answer gives it.
 */
public class AskDetailData implements Serializable {

	/**
	 * A fixed id keeps older serialized forms readable after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String question_id;
	private String title;
	private String status;
	private String like_num;
	private String comment_num;
	private String share_url;
	private String share_logo;
	private String share_slogan;

	public String getQuestion_id() {
		return question_id;
	}

	public String getTitle() {
		return title;
	}

	public String getStatus() {
		return status;
	}

	public String getLike_num() {
		return like_num;
	}

	public String getComment_num() {
		return comment_num;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getShare_logo() {
		return share_logo;
	}

	public String getShare_slogan() {
		return share_slogan;
	}
}
