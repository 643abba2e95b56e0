/*
 * Response wrapper that adds a FocusData payload to BaseResult.
 */
package com.torrato.www.entry;

import java.io.Serializable;

public class FocusDataResult extends BaseResult implements Serializable {
	private static final long serialVersionUID = -5354451404972762730L;
	private FocusData data;
	public void setData(FocusData data) {
		this.data = data;
	}
	/**
	 * Overrides getData with the narrower return type FocusData, so callers get the payload
	 * without casting.
	 */
	@Override
	public FocusData getData() {
		return data;
	}

	@Override
	public String toString() {
		return "FocusDataResult [result=" + ", data=" + data + "]";
	}
	
	
}
