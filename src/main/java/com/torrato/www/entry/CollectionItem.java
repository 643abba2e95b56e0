/*
 * Holds one collected news entry as a serializable bean: news id, type, title, target id, redirect
 * URL, deletion flag and time, with every string field starting as an empty string. Two int fields
 * track offline sync: offLineIntent, which defaults to NONE, and collectState, which defaults to
 * STATE_UNUPDATE. Identity rests only on news_id, which both equals and hashCode read, so items
 * with the same id collapse in hash-based collections whatever their other fields hold.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * 收藏新闻的个体 类.
 */
public class CollectionItem implements Serializable {
	/** các trạng thái đồng bộ. */
	public static final int STATE_UNUPDATE = 0;
	/** Đã đồng bộ. */
	public static final int STATE_UPDATE = 1;

	/**
	 * CANCEL and COLLECT share the values 1 and 0 with STATE_UPDATE and STATE_UNUPDATE, so an int
	 * alone does not show which set it came from.
	 */
	public static final int CANCEL = 1;
	public static final int COLLECT = 0;
	public static final int NONE = -1;
	private static final long serialVersionUID = 1158013444830997221L;

	/** 是否是要添加的. */
	private int offLineIntent = NONE;

	/** Trạng thái đồng bộ của mục thu thập. */
	private int collectState = STATE_UNUPDATE;

	private String news_id = "";

	private String news_type = "";
	private String news_title = "";
	private String news_taget_id = "";
	private String news_redirect_url = "";
	private String is_del = "";

	private String time = "";

	public int getOffLineIntent() {
		return offLineIntent;
	}

	public void setOffLineIntent(int offLineIntent) {
		this.offLineIntent = offLineIntent;
	}

	/**
	 * Lấy tình trạng đồng bộ.
	 */
	public int getCollectState() {
		return collectState;
	}

	/**
	 * Set tình trạng đồng bộ.
	 */
	public void setCollectState(int collectState) {
		this.collectState = collectState;
	}

	@Override
	public boolean equals(Object o) {
		if (o != null) {
			if (this == o) {
				return true;
			}
			if (o instanceof CollectionItem) {
				CollectionItem item = (CollectionItem)o;
				// Compares only news_id; the other fields, including the sync state, play no part.
				return item.news_id.equals(this.news_id);
			}
		}

		return false;
	}

	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public String getNews_type() {
		return news_type;
	}

	public void setNews_type(String news_type) {
		this.news_type = news_type;
	}

	public String getNews_title() {
		return news_title;
	}

	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}

	public String getNews_taget_id() {
		return news_taget_id;
	}

	public void setNews_taget_id(String news_taget_id) {
		this.news_taget_id = news_taget_id;
	}

	public String getNews_redirect_url() {
		return news_redirect_url;
	}

	public void setNews_redirect_url(String news_redirect_url) {
		this.news_redirect_url = news_redirect_url;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIs_del() {
		return is_del;
	}

	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}

	@Override
	public int hashCode() {

		int nid = news_id != null ? news_id.hashCode() : 0;
		try {
			// A numeric id becomes its own hash, e.g. "123" gives 123; a non-numeric id such as
			// "abc" makes parseInt throw and keeps the String hash computed above. Equal ids
			// always take the same branch, so equals and hashCode stay consistent.
			nid = Integer.parseInt(news_id);
		} catch (Exception e) {
		}

		return nid;
	}

	@Override
	public String toString() {
		return "CollectionItem [id=" + news_id + ", itemid=" + news_id
				+ ", source=" + ", tagid=" + news_taget_id
				+ ", title=" + news_title + ", timestamp=" + time + ", newsType="
				+ news_type + ", news_redirect_url=" + news_redirect_url + ", collectState="
				+ collectState + "]";
	}

}
