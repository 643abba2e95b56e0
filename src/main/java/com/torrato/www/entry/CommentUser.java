/*
 * Holds the writer of a comment, meaning ids, names, avatar, type and udid, all as strings; every
 * field but user_name has a setter, so a caller can fill or patch a user in place.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * The user who wrote a comment.
 */
public class CommentUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String user_id;
	private String user_name;
	private String name;
	private String avatar;
	private String user_type;
	private String udid;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * user_name has only a getter, unlike name, so it keeps the value the object was filled with.
	 */
	public String getUser_name() {
		return user_name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}
}
