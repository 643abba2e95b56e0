/*
 * BaseResult carrying a single AskAreaOrLeader as its payload; getData returns null until setData
 * runs.
 */
package com.torrato.www.entry.result;

import com.torrato.www.entry.AskAreaOrLeader;
import com.torrato.www.entry.BaseResult;

public class AskLeaderResult extends BaseResult {

	private AskAreaOrLeader data;

	public void setData(AskAreaOrLeader data) {
		this.data = data;
	}

	@Override
	public AskAreaOrLeader getData() {
		return data;
	}

}
