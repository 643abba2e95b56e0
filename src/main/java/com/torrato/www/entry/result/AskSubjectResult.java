/*
 * BaseResult that also declares Serializable and carries one AskSubjectData payload, null until
 * setData is called.
 */
package com.torrato.www.entry.result;

import com.torrato.www.entry.AskSubjectData;
import com.torrato.www.entry.BaseResult;

import java.io.Serializable;

public class AskSubjectResult extends BaseResult implements Serializable {

	private AskSubjectData data = null;

	@Override
	public AskSubjectData getData() {
		return data;
	}

	public void setData(AskSubjectData data) {
		this.data = data;
	}

}
