/*
 * BaseResult subclass whose getData override returns the HotWordData payload typed directly, null
 * until setData runs.
 */
package com.torrato.www.entry;

public class HotWordRequestResult extends BaseResult{
	private static final long serialVersionUID = 3680868702781180963L;
	private HotWordData data;	
	
	
	
	@Override
	public HotWordData getData() {
		return data;
	}
	public void setData(HotWordData data) {
		this.data = data;
	}
}
