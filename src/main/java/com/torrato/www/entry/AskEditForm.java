/*
 * Collects the answers of the ask flow in one mutable object: each step reads the fields set so
 * far and sets its own, and because the whole form is Serializable it can be passed on as an extra
 * and rebuilt on the next step.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * What the user enters over the steps of asking a question; it travels between the steps as the
 * "form" extra.
 */
public class AskEditForm implements Serializable {

	/**
	 * Serialization writes every field, null ones included, so the rebuilt form holds the same
	 * values as the one sent.
	 */
	private static final long serialVersionUID = 1L;

	private String gid;
	private String title;
	private String content;
	private String domain;
	private String type;
	private String mobile;
	private String userrealname;
	/**
	 * is_unknown_user is a String flag, not a boolean; it holds whatever a step sets and is null
	 * until then.
	 */
	private String is_unknown_user;
	private String uploadfile;
	private String leader_name;
	/**
	 * questionId is camel case unlike the other fields, so any mapping by field name sees it under
	 * that spelling.
	 */
	private String questionId;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUserrealname() {
		return userrealname;
	}

	public void setUserrealname(String userrealname) {
		this.userrealname = userrealname;
	}

	public String getIs_unknown_user() {
		return is_unknown_user;
	}

	public void setIs_unknown_user(String is_unknown_user) {
		this.is_unknown_user = is_unknown_user;
	}

	public String getUploadfile() {
		return uploadfile;
	}

	public void setUploadfile(String uploadfile) {
		this.uploadfile = uploadfile;
	}

	public String getLeader_name() {
		return leader_name;
	}

	public void setLeader_name(String leader_name) {
		this.leader_name = leader_name;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
}
