/*
 * Serializable BaseResult whose payload is a list of AskRank entries; getData returns null, not an
 * empty list, until set.
 */
package com.torrato.www.entry.result;

import com.torrato.www.entry.AskRank;
import com.torrato.www.entry.BaseResult;

import java.util.List;

public class AskRankResult extends BaseResult {

	private static final long serialVersionUID = 2923137944745375282L;

	// json对应的实体类
	private List<AskRank> data = null;

	@Override
	public List<AskRank> getData() {
		return data;
	}

	public void setData(List<AskRank> data) {
		this.data = data;
	}

}
