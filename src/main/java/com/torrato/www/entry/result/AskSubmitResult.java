/*
 * BaseResult carrying one AskSubmit payload, null until set; toString prints only that payload,
 * not the inherited fields.
 */
package com.torrato.www.entry.result;

import com.torrato.www.entry.AskSubmit;
import com.torrato.www.entry.BaseResult;

public class AskSubmitResult extends BaseResult {

	private AskSubmit data;

	@Override
	public AskSubmit getData() {
		return data;
	}

	public void setData(AskSubmit data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "AskSubmitResult{" + "data=" + data + '}';
	}
}
