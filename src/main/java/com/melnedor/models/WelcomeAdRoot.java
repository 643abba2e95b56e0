/*
 * Top-level wrapper pairing an integer error code with a WelcomeAdData payload; toString embeds
 * the payload's own toString.
 */
package com.melnedor.models;

public class WelcomeAdRoot {
	private int error;
	private WelcomeAdData data;
	public int getError() {
		return error;
	}
	public void setError(int error) {
		this.error = error;
	}
	public WelcomeAdData getData() {
		return data;
	}
	public void setData(WelcomeAdData data) {
		this.data = data;
	}
	@Override
	public String toString() {
		return "WelcomeAdRoot [error=" + error + ", data=" + data + "]";
	}
}
