/*
 * BaseResult that also declares Serializable and carries one GovSerivceData payload; getData
 * returns null until setData stores a value.
 */
package com.torrato.www.entry.result;

import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.GovSerivceData;

import java.io.Serializable;

public class GovServiceResult extends BaseResult implements Serializable {

	private GovSerivceData data = null; // --------------json data 对应的实体类

	@Override
	public GovSerivceData getData() {
		return data;
	}

	public void setData(GovSerivceData data) {
		this.data = data;
	}

}
