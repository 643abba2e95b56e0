/*
 * Keeps one hot news entry's id, title, type, category, link and redirect values as read-only
 * strings.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * A hot news item; view_type "1" opens redirect_url inside the app and "0" a detail.
 */
public class HotNews implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String type;
	private String category_id;
	private String news_link;
	/**
	 * getView_type returns the raw string, so a null view_type matches neither "1" nor "0".
	 */
	private String view_type;
	/**
	 * redirect_type is kept beside redirect_url and read only through its getter.
	 */
	private String redirect_type;
	private String redirect_url;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getCategory_id() {
		return category_id;
	}

	public String getNews_link() {
		return news_link;
	}

	public String getView_type() {
		return view_type;
	}

	public String getRedirect_type() {
		return redirect_type;
	}

	public String getRedirect_url() {
		return redirect_url;
	}
}
