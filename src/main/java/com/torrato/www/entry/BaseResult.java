/*
 * Keeps a Result and an untyped data object side by side; data, being transient, is also skipped
 * by Java serialization, so it is null after a round trip and only code that sets it can read it
 * back.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * The common form of a server answer: a "result" block and a "data" part. Subclasses declare their
 * own typed data field; the one here is transient so that Gson maps "data" only to theirs.
 */
public class BaseResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private Result result;

	private transient Object data;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

}
