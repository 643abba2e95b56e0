package com.melnedor.models;

import java.util.List;

public class NewsShareRoot {
	private String comment_count;
	private List<NewsShareData> data;
	public String getComment_count() {
		return comment_count;
	}
	public List<NewsShareData> getData() {
		return data;
	}
}
