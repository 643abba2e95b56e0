/*
 * Response bean pairing a Result status with a list of InstitutionSystem entries, both null until
 * set; toString reports them together.
 */
package com.torrato.www.entry;

import java.io.Serializable;
import java.util.List;

/**
 * 订阅机构 实体entity描述 bean.
 */
public class InstitutionParent implements Serializable {
	private static final long serialVersionUID = 6675146431011880981L;

	private Result result;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "InstitutionParent [result=" + result + ", data=" + data + "]";
	}

	/**
	 * Element type is InstitutionSystem, while InstitutionChild holds Institution2 entries.
	 */
	private List<InstitutionSystem> data;

	public List<InstitutionSystem> getData() {
		return data;
	}

	public void setData(List<InstitutionSystem> data) {
		this.data = data;
	}
}
