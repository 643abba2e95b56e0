/*
 * Serializable BaseResult whose typed payload is one AskListData; getData returns null until
 * setData stores a value.
 */
package com.torrato.www.entry.result;

import com.torrato.www.entry.AskListData;
import com.torrato.www.entry.BaseResult;

public class AskListResult extends BaseResult {

	private static final long serialVersionUID = -8456719817817240143L;
	// json对应的实体类
	private AskListData data = null;
	
	@Override
	public AskListData getData() {
		return data;
	}

	public void setData(AskListData data) {
		this.data = data;
	}

}
