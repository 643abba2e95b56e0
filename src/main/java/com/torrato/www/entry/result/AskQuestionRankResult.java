/*
 * Serializable BaseResult whose typed payload is one AskQuestionRankData, returned by the
 * overriding getData and null until set.
 */
package com.torrato.www.entry.result;

import com.torrato.www.entry.AskQuestionRankData;
import com.torrato.www.entry.BaseResult;

public class AskQuestionRankResult extends BaseResult {

	private static final long serialVersionUID = -4143199587249475093L;
	
	// json对应的实体类
	private AskQuestionRankData data = null;
	
	@Override
	public AskQuestionRankData getData() {
		return data;
	}

	public void setData(AskQuestionRankData data) {
		this.data = data;
	}

}
