/*
 * Response bean pairing a Result status with a list of Institution2 entries; neither is set by
 * default, and toString prints both.
 */
package com.torrato.www.entry;

import java.io.Serializable;
import java.util.List;

public class InstitutionChild implements Serializable{
	private static final long serialVersionUID = 858768137358180352L;
	private Result result;
	@Override
	public String toString() {
		return "InstitutionChild [result=" + result + ", data=" + data + "]";
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}
	/**
	 * Holds a list, unlike InstitutionAbout, which holds one Institution2.
	 */
	private List<Institution2> data;
	public List<Institution2> getData() {
		return data;
	}

	public void setData(List<Institution2> data) {
		this.data = data;
	}
}
