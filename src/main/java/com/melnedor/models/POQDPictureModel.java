/*
 * Extends POQDLocalNewsModel with four string fields and a read flag, exposed through plain
 * getters and setters.
 */
package com.melnedor.models;

public class POQDPictureModel extends POQDLocalNewsModel {
	/**
	 * These fields have package access, so other classes in com.melnedor.models can set them
	 * directly without the setters.
	 */
	String post_zhuti;
	String post_zhibo; 
	String pics;
	String post_tuji;
	/**
	 * Starts false for every new instance, and only setReaded changes it within this class.
	 */
	boolean readed = false;
	public String getPost_zhuti() {
		return post_zhuti;
	}
	public void setPost_zhuti(String post_zhuti) {
		this.post_zhuti = post_zhuti;
	}
	public String getPost_zhibo() {
		return post_zhibo;
	}
	public void setPost_zhibo(String post_zhibo) {
		this.post_zhibo = post_zhibo;
	}
	public String getPics() {
		return pics;
	}
	public void setPics(String pics) {
		this.pics = pics;
	}
	public String getPost_tuji() {
		return post_tuji;
	}
	public void setPost_tuji(String post_tuji) {
		this.post_tuji = post_tuji;
	}
	public boolean isReaded() {
		return readed;
	}
	public void setReaded(boolean readed) {
		this.readed = readed;
	}
	
}
