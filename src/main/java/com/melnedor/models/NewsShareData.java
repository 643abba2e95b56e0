package com.melnedor.models;

public class NewsShareData {
	private String share_title;
	private String share_des;
	private String share_img;
	private String share_url;
	public String getShare_title() {
		return share_title;
	}
	public String getShare_des() {
		return share_des;
	}
	public String getShare_img() {
		return share_img;
	}
	public String getShare_url() {
		return share_url;
	}
}
