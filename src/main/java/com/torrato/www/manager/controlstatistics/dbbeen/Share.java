/*
 * One LitePal row for each share. StatisticUtils.setShareDb writes it, Statistics.upload copies
 * each field into the "share" array, and the row is deleted after a successful send. The class has
 * only string fields with getters and setters.
 */
package com.torrato.www.manager.controlstatistics.dbbeen;

import org.litepal.crud.DataSupport;

/**
 * A row of the share statistics: the item shared (news_id, title), the share type, its state and
 * endtime, the time the share began, by which ShareManager finds the row to write the state.
 */
public class Share extends DataSupport {

	private String news_id;
	private String title;
	private String type;
	/**
	 * Written when the row is inserted and may be changed later on the same row; the upload sends
	 * whatever value the row holds at that moment.
	 */
	private String state;
	private String endtime;

	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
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

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

}
