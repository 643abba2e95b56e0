/*
 * Serializable BaseResult whose payload is an ArrayList of AskListQuestion items; getData returns
 * null rather than an empty list until setData runs.
 */
package com.torrato.www.entry.result;

import com.torrato.www.entry.AskListQuestion;
import com.torrato.www.entry.BaseResult;

import java.util.ArrayList;

public class AskRelativeQuestionResult extends BaseResult {

	private static final long serialVersionUID = -8456719817817240143L;

	// json对应的实体类
	private ArrayList<AskListQuestion> data = null;

	@Override
	public ArrayList<AskListQuestion> getData() {
		return data;
	}

	public void setData(ArrayList<AskListQuestion> data) {
		this.data = data;
	}

}
