package com.melnedor.models;

import java.util.List;

public class POQDPicsInterfaceModel {
	private List<POQDPictureModel> data;
	public List<POQDPictureModel> getData() {
		return data;
	}
}
