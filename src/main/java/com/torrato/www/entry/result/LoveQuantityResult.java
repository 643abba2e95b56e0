/*
 * Serializable BaseResult whose typed payload is one LoveQuantity; getData returns null until
 * setData runs.
 */
package com.torrato.www.entry.result;

import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.LoveQuantity;

public class LoveQuantityResult extends BaseResult {

	private static final long serialVersionUID = 1982190621076765564L;
	
	private LoveQuantity data;

	@Override
	public LoveQuantity getData() {
		return data;
	}

	public void setData(LoveQuantity data) {
		this.data = data;
	}
	
}
