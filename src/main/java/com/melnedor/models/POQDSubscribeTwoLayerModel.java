package com.melnedor.models;

import java.util.List;

public class POQDSubscribeTwoLayerModel {
	private String mid;
	private String realname;
	private String photo;
	private List<POQDSubscribeThreeLayerModel> infolist;
	public String getMid() {
		return mid;
	}
	public String getRealname() {
		return realname;
	}
	public String getPhoto() {
		return photo;
	}
	public List<POQDSubscribeThreeLayerModel> getInfolist() {
		return infolist;
	}
}
