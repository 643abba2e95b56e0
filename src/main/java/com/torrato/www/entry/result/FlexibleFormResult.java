/*
 * Serializable BaseResult whose typed payload is one FlexibleFormData, returned by the overriding
 * getData and null until setData runs.
 */
package com.torrato.www.entry.result;

import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.FlexibleFormData;

public class FlexibleFormResult extends BaseResult {

	private static final long serialVersionUID = -6198139152174075175L;

	// json对应的实体类
	private FlexibleFormData data = null;

	@Override
	public FlexibleFormData getData() {
		return data;
	}

	public void setData(FlexibleFormData data) {
		this.data = data;
	}

}
