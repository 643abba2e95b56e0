/*
 * Holds the cover entry: id, name, a nested CoverImage, start and end times, showtimes and the tap
 * target; every value is a string, so times and sizes must be parsed before use.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * The cover page: its image, when it shows and for how long (showtimes, in seconds), and where a
 * tap leads.
 */
public class Cover implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private CoverImage image;
	private String start_time;
	private String end_time;
	/**
	 * showtimes is text, so a value such as "3" must be parsed to the int 3 before it can be used
	 * as 3 seconds.
	 */
	private String showtimes;
	private String news_link;
	private String view_type;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public CoverImage getImage() {
		return image;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getShowtimes() {
		return showtimes;
	}

	public String getNews_link() {
		return news_link;
	}

	public String getView_type() {
		return view_type;
	}

	/**
	 * The image size comes as width and height strings, so a caller parses both, for example "750"
	 * and "1500", before working out a ratio such as 1:2.
	 */
	public static class CoverImage implements Serializable {

		private static final long serialVersionUID = 1L;

		private String url;
		private String width;
		private String height;

		public String getUrl() {
			return url;
		}

		public String getWidth() {
			return width;
		}

		public String getHeight() {
			return height;
		}
	}
}
