package com.melnedor.models;

public class WelcomeAdData {
	private String pic_url;
	private String link_url;
	public String getPic_url() {
		return pic_url;
	}
	public String getLink_url() {
		return link_url;
	}
}
