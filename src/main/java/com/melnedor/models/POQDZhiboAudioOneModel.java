package com.melnedor.models;

import java.util.List;

public class POQDZhiboAudioOneModel {
	private List<POQDZhiboAudioTwoModel> data;
	public List<POQDZhiboAudioTwoModel> getData() {
		return data;
	}
}
