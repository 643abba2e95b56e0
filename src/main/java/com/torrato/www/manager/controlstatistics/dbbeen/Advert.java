/*
 * One LitePal row for each advert view or click. StatisticUtils writes these rows, and
 * Statistics.upload reads them, copies each field into the "advert" array and deletes them after a
 * successful send. Every field is a string, and each field name is also the JSON key used in the
 * upload.
 */
package com.torrato.www.manager.controlstatistics.dbbeen;

import org.litepal.crud.DataSupport;

/**
 * A row of the advert statistics: which advert (ad_id, ad_name, view_type), what was done with it
 * (operate, e.g. VIEW or CLICK), where it showed (position) and when (time).
 */
public class Advert extends DataSupport {

	private String ad_id;
	private String ad_name;
	private String view_type;
	private String operate;
	private String position;
	/**
	 * Milliseconds as a string. getAdvertFromGroupData sets it to the current time; setAdvertDb
	 * stores whatever its caller passes.
	 */
	private String time;

	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public String getAd_name() {
		return ad_name;
	}

	public void setAd_name(String ad_name) {
		this.ad_name = ad_name;
	}

	public String getView_type() {
		return view_type;
	}

	public void setView_type(String view_type) {
		this.view_type = view_type;
	}

	public String getOperate() {
		return operate;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
