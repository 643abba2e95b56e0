/*
 * Covariant override of BaseResult.getData that returns the pages as an ArrayList of Paper; there
 * is no setter.
 */
package com.torrato.www.entry;

import java.util.ArrayList;

/**
 * A newspaper issue answer: the result block and the pages in data.
 */
public class PaperData extends BaseResult {

	private static final long serialVersionUID = 1L;

	private ArrayList<Paper> data;

	@Override
	public ArrayList<Paper> getData() {
		return data;
	}

}
