/*
 * BaseResult subclass whose getData returns a LifeServiceItem payload, null until setData runs.
 */
package com.torrato.www.entry;

public class LifeServiceData extends BaseResult {
	@Override
	public LifeServiceItem getData() {
		return data;
	}
	private LifeServiceItem data;

	public void setData(LifeServiceItem data) {
		this.data = data;
	}
}
