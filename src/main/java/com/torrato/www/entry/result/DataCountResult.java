/*
 * Serializable BaseResult whose payload is a list of DataCount entries; getData returns null, not
 * an empty list, until set.
 */
package com.torrato.www.entry.result;

import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.DataCount;

import java.util.List;

public class DataCountResult extends BaseResult {

	private static final long serialVersionUID = 4506593918006751130L;
	
	private List<DataCount> data;

	public void setData(List<DataCount> data) {
		this.data = data;
	}

	@Override
	public List<DataCount> getData() {
		return data;
	}
	
}
