/*
 * Wraps a list of AskAreaOrLeader as the typed payload of a BaseResult; getData returns it, null
 * until setData runs.
 */
package com.torrato.www.entry.result;

import com.torrato.www.entry.AskAreaOrLeader;
import com.torrato.www.entry.BaseResult;

import java.util.List;

public class AskAreaOrLeaderResult extends BaseResult {

	private List<AskAreaOrLeader> data;

	public void setData(List<AskAreaOrLeader> data) {
		this.data = data;
	}

	@Override
	public List<AskAreaOrLeader> getData() {
		return data;
	}

}
