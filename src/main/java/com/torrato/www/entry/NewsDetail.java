/*
 * Bean for a news item's detail page: text fields, a cover, share data, and lists of medias,
 * images (imgall) and guests, plus a Webview and a downLoad flag. Only id, title, type,
 * category_id, cover, share_url and share_slogan have setters; all other fields are read-only from
 * outside. Counts and timestamps are kept as strings.
 */
package com.torrato.www.entry;

import java.io.Serializable;
import java.util.List;

/**
 * The detail of a news item.
 */
public class NewsDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String type;
	private String category_id;
	private String content;
	private String cover;
	/**
	 * comment_count and news_timestamp are strings, not numbers, so any caller that compares or
	 * adds them has to parse them first.
	 */
	private String comment_count;
	private String news_link;
	private String news_timestamp;
	private String orgid;
	private String read_able;
	private String share_url;
	private String share_logo;
	private String share_slogan;
	private String showtitle;
	private String introduction;
	private String medias_times;
	/**
	 * These lists have no initializer, so they stay null unless filled; callers should check
	 * before iterating.
	 */
	private List<Media> medias;
	private List<DetailImage> imgall;
	private List<Guest> guestlist;
	private Webview web_view;
	/**
	 * downLoad defaults to false and has no setter.
	 */
	private boolean downLoad;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getContent() {
		return content;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getNews_link() {
		return news_link;
	}

	public String getNews_timestamp() {
		return news_timestamp;
	}

	public String getOrgid() {
		return orgid;
	}

	public String getRead_able() {
		return read_able;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getShare_logo() {
		return share_logo;
	}

	public String getShare_slogan() {
		return share_slogan;
	}

	public void setShare_slogan(String share_slogan) {
		this.share_slogan = share_slogan;
	}

	public String getShowtitle() {
		return showtitle;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getMedias_times() {
		return medias_times;
	}

	public List<Media> getMedias() {
		return medias;
	}

	public List<DetailImage> getImgall() {
		return imgall;
	}

	public List<Guest> getGuestlist() {
		return guestlist;
	}

	public Webview getWeb_view() {
		return web_view;
	}

	public boolean isDownLoad() {
		return downLoad;
	}
}
