/*
 * Covariant override of BaseResult.getData that returns the issues as a List of PaperHistory; the
 * list has no setter.
 */
package com.torrato.www.entry;

import java.util.List;

/**
 * The answer that lists the newspaper's issues: the result block and the issues in data.
 */
public class PaperHistoryData extends BaseResult {

	private static final long serialVersionUID = 1L;

	private List<PaperHistory> data;

	@Override
	public List<PaperHistory> getData() {
		return data;
	}

}
