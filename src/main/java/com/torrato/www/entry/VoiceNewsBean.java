/*
 * Read-only bean that holds only the title string of a news item to be read out.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * A news item of the voice news list that is read out.
 */
public class VoiceNewsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;

	public String getTitle() {
		return title;
	}
}
