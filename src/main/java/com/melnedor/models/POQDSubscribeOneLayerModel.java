package com.melnedor.models;

import java.util.List;

public class POQDSubscribeOneLayerModel {
	private List<POQDSubscribeTwoLayerModel> list;
	public List<POQDSubscribeTwoLayerModel> getList() {
		return list;
	}
}
