/*
 * Serializable BaseResult whose typed payload is one AskDetailData; getData returns null until
 * setData stores a value.
 */
package com.torrato.www.entry.result;

import com.torrato.www.entry.AskDetailData;
import com.torrato.www.entry.BaseResult;

public class AskDetailResult extends BaseResult {

	private static final long serialVersionUID = 7665149120777623532L;
	
	// json对应的实体类
	private AskDetailData data = null;
	
	@Override
	public AskDetailData getData() {
		return data;
	}

	public void setData(AskDetailData data) {
		this.data = data;
	}

}
