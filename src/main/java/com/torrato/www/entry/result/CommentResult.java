/*
 * Covariant override of BaseResult.getData that returns the CommentData of a comment list; it has
 * no setter.
 */
package com.torrato.www.entry.result;

import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.CommentData;

/**
 * A comment list answer: the result block and the CommentData in data.
 */
public class CommentResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private CommentData data;

	@Override
	public CommentData getData() {
		return data;
	}

}
