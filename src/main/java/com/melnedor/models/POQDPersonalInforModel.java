package com.melnedor.models;

/**
 * The signed-in user as kept in the "PersonalInfor" preferences.
 */
public class POQDPersonalInforModel {
	private String id;
	private String name;
	private String jf;
	private String headImageUrl;
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setJf(String jf) {
		this.jf = jf;
	}
	public void setHeadImageUrl(String headImageUrl) {
		this.headImageUrl = headImageUrl;
	}
}
