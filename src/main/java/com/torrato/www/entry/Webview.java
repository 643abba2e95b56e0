/*
 * Read-only bean for a news detail's advert: id, type, tag id, and a redirect type and url.
 * NewsDetail holds it in web_view.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * The advert of a news detail.
 */
public class Webview implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String type;
	private String tagid;
	private String redirect_type;
	private String redirect_url;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTagid() {
		return tagid;
	}

	public String getRedirect_type() {
		return redirect_type;
	}

	public String getRedirect_url() {
		return redirect_url;
	}
}
