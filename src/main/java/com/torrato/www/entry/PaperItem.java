/*
 * Read-only bean for one article on a newspaper page. It holds the id, title and title style,
 * category, comment count, a list of image strings, link, view type, points and row number. Every
 * field except image is kept as a string.
 */
package com.torrato.www.entry;

import java.io.Serializable;
import java.util.List;

/**
 * An article of a newspaper page; points outlines its area on the page image.
 */
public class PaperItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String title_style;
	private String category_id;
	private String comment_count;
	private List<String> image;
	private String news_link;
	private String view_type;
	/**
	 * points is a single string, so any parsing of the outline into coordinates happens outside
	 * this class.
	 */
	private String points;
	private String row_num;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTitle_style() {
		return title_style;
	}

	public String getCategory_id() {
		return category_id;
	}

	public String getComment_count() {
		return comment_count;
	}

	public List<String> getImage() {
		return image;
	}

	public String getNews_link() {
		return news_link;
	}

	public String getView_type() {
		return view_type;
	}

	public String getPoints() {
		return points;
	}

	public String getRow_num() {
		return row_num;
	}
}
