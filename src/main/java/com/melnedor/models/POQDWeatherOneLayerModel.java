package com.melnedor.models;

import java.util.List;

public class POQDWeatherOneLayerModel {
	private List<POQDWeatherTwoLayerModel> data;
	public List<POQDWeatherTwoLayerModel> getData() {
		return data;
	}
}
