/*
 * BaseResult subclass whose getData override returns the list of GroupData entries directly, null
 * until setData runs.
 */
package com.torrato.www.entry;

import java.util.List;

public class LoveRecommendResult extends BaseResult {
	private static final long serialVersionUID = 1828690459860421447L;
	private List<GroupData> data;	
	
	
	
	public void setData(List<GroupData> data) {
		this.data = data;
	}


	@Override
	public List<GroupData> getData() {
		return data;
	}
}
