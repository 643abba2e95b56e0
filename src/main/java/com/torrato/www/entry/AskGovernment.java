/*
 * Pairs an office name with its firstChar, both strings read through getters; nothing here sorts
 * or groups by firstChar.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * A government office that questions go to.
 */
public class AskGovernment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String firstChar;

	public String getName() {
		return name;
	}

	public String getFirstChar() {
		return firstChar;
	}
}
