/*
 * Holds two lists of AskField entries, one for domains and one for types; both are read through
 * getters only and are null if never filled.
 */
package com.torrato.www.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The fields and the types a question can be filed under.
 */
public class AskAllField implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<AskField> domain;
	private ArrayList<AskField> type;

	public ArrayList<AskField> getDomain() {
		return domain;
	}

	public ArrayList<AskField> getType() {
		return type;
	}
}
