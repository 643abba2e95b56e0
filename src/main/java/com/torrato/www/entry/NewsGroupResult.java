/*
 * Narrows BaseResult.getData to a list of NewsGroup through a covariant override; setData stores
 * the list that this getter returns.
 */
package com.torrato.www.entry;

import java.util.List;

/**
 * A news list answer: the result block and the news groups in data.
 */
public class NewsGroupResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private List<NewsGroup> data;

	@Override
	public List<NewsGroup> getData() {
		return data;
	}

	public void setData(List<NewsGroup> data) {
		this.data = data;
	}

}
