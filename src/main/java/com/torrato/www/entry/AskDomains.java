/*
 * Wraps a single domain name string, read through getName and never set within the class.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * A domain a question can be sorted under.
 */
public class AskDomains implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}
}
