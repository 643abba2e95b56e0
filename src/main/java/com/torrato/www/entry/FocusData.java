/*
 * Holds one focus entry: id, name, link, a nested FocusImage with the url, and the showtimes and
 * allow_show_title strings.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * The focus image of a list; showtimes is in seconds, allow_show_title "1" shows the name.
 */
public class FocusData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String news_link;
	private FocusImage image;
	private String showtimes;
	private String allow_show_title;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNews_link() {
		return news_link;
	}

	public FocusImage getImage() {
		return image;
	}

	public String getShowtimes() {
		return showtimes;
	}

	/**
	 * The flag comes back raw, so callers compare it with "1" themselves.
	 */
	public String getAllow_show_title() {
		return allow_show_title;
	}

	/**
	 * FocusImage holds only a url, so reading it through getImage().getUrl() needs a null check on
	 * image first.
	 */
	public static class FocusImage implements Serializable {

		private static final long serialVersionUID = 1L;

		private String url;

		public String getUrl() {
			return url;
		}
	}
}
