/*
 * Holds two lists of AskListQuestion rows, the hot and the new ones; the getters hand back the
 * stored lists, which are null if never filled.
 */
package com.torrato.www.entry;

import java.io.Serializable;
import java.util.List;

/**
 * The hot and the new questions of a rank.
 */
public class AskQuestionRankData implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<AskListQuestion> hot_question;
	private List<AskListQuestion> new_question;

	public List<AskListQuestion> getHot_question() {
		return hot_question;
	}

	public List<AskListQuestion> getNew_question() {
		return new_question;
	}
}
