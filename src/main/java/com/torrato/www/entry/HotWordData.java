/*
 * Serializable holder for a single hotword string, which starts null and has package-private
 * access.
 */
package com.torrato.www.entry;

import java.io.Serializable;

public class HotWordData implements Serializable{
	String hotword;

	public String getHotword() {
		return hotword;
	}

	public void setHotword(String hotword) {
		this.hotword = hotword;
	}
}
