/*
 * Carries the single question_code string returned for a submitted question, read through its one
 * getter.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * The answer to a submitted question: the code it is filed under.
 */
public class AskSubmit implements Serializable {

	private static final long serialVersionUID = 1L;

	private String question_code;

	public String getQuestion_code() {
		return question_code;
	}
}
