/*
 * BaseResult carrying one AskAllField as its typed payload, null until setData is called.
 */
package com.torrato.www.entry.result;

import com.torrato.www.entry.AskAllField;
import com.torrato.www.entry.BaseResult;

public class AskFieldResult extends BaseResult {

	private AskAllField data;

	@Override
	public AskAllField getData() {
		return data;
	}

	public void setData(AskAllField data) {
		this.data = data;
	}
	
}
