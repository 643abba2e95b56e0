/*
 * Holds a search keyword and a listen flag, both settable strings; listen stays null until set and
 * holds whatever the caller stores.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * A search: the key word and whether it searches audio (listen).
 */
public class KeyEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private String keyword;
	private String listen;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getListen() {
		return listen;
	}

	public void setListen(String listen) {
		this.listen = listen;
	}
}
