package com.melnedor.models;

public class POQDLocalNewsModel {
	private String post_id;
	private String post_title;
	private String post_content;
	private String post_link;
	private String item_small_pic;
	public String getPost_id() {
		return post_id;
	}
	public String getPost_title() {
		return post_title;
	}
	public String getPost_content() {
		return post_content;
	}
	public String getPost_link() {
		return post_link;
	}
	public String getItem_small_pic() {
		return item_small_pic;
	}
}
