package com.torrato.www.entry;

import java.io.Serializable;

/**
 * 用于 Lấy được liên kết thông tin dịch vụ chính phủ.
 */
public class GovSerivceData implements Serializable {

	private static final long serialVersionUID = -6144793877920027961L;
	/**
	 * Starts as "", so getGov_url returns non-null unless it is set to null.
	 */
	private String gov_url = "";

	public String getGov_url() {
		return gov_url;
	}

	public void setGov_url(String gov_url) {
		this.gov_url = gov_url;
	}

}
