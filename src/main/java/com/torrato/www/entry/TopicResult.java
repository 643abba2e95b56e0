/*
 * Covariant override of BaseResult.getData that returns the TopicObject, with a setter for whoever
 * builds the answer.
 */
package com.torrato.www.entry;

/**
 * A topic answer as TopicJsonParser builds it: the result block and the TopicObject in data.
 */
public class TopicResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private TopicObject data;

	@Override
	public TopicObject getData() {
		return data;
	}

	public void setData(TopicObject data) {
		this.data = data;
	}

}
