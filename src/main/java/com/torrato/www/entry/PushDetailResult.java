/*
 * BaseResult subclass that narrows getData to return the PushDetail payload.
 */
package com.torrato.www.entry;

public class PushDetailResult extends BaseResult {

	private static final long serialVersionUID = -3978457988510209810L;
	
	private PushDetail data;

	@Override
	public PushDetail getData() {
		return data;
	}

	public void setData(PushDetail data) {
		this.data = data;
	}
}
