/*
 * Holds one subscription list institution: id, name, areaId, pinyin, counts, subscribe flag, wap
 * url and likes, each filled through its own setter.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * An institution of the subscription list.
 */
public class Institution implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String areaId;
	private String pinyin;
	private String subnum;
	/**
	 * subscribe is the only boolean field and starts false; subnum and strlikes are counts kept as
	 * text.
	 */
	private boolean subscribe;
	private String wap_url;
	private String strlikes;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setSubnum(String subnum) {
		this.subnum = subnum;
	}

	public void setSubscribe(boolean subscribe) {
		this.subscribe = subscribe;
	}

	public void setWap_url(String wap_url) {
		this.wap_url = wap_url;
	}

	public void setStrlikes(String strlikes) {
		this.strlikes = strlikes;
	}
}
