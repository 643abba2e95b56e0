/*
 * Carries the parsed content of a topic page: a focus block, buttons, layouts, news groups and
 * share data, plus raw JSON text kept beside them. Fields are filled one by one through setters,
 * and each object or list field stays null until its setter runs.
 */
package com.torrato.www.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicObject implements Serializable {

	private static final long serialVersionUID = 7170887092045891088L;
	private String share_logo;
	private Focus focus;
	private ArrayList<Button> button;
	private ArrayList<Layouts> layouts;
	private ArrayList<NewsGroup> newsGroups;
	private String json;
	/**
	 * Only share_url defaults to an empty string; share_logo and json start as null.
	 */
	private String share_url = "";
	/** top json **/
	public void setJson(String json) {
		this.json = json;
	}
	public String getJson() {
		return json;
	}
	public String getShare_url() {
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	public ArrayList<NewsGroup> getNewsGroups() {
		return newsGroups;
	}
	public void setNewsGroups(ArrayList<NewsGroup> newsGroups) {
		this.newsGroups = newsGroups;
	}
	public Focus getFocus() {
		return focus;
	}
	public void setFocus(Focus focus) {
		this.focus = focus;
	}
	public ArrayList<Button> getButton() {
		return button;
	}
	public void setButton(ArrayList<Button> button) {
		this.button = button;
	}
	public ArrayList<Layouts> getLayouts() {
		return layouts;
	}
	public void setLayouts(ArrayList<Layouts> layouts) {
		this.layouts = layouts;
	}
	public String getShare_logo() {
		return share_logo;
	}
	public void setShare_logo(String share_logo) {
		this.share_logo = share_logo;
	}
	@Override
	public String toString() {
		// Each of the four content fields appears twice, once read directly and once through its
		// getter, then the class, the identity hash and Object's default string follow; json,
		// share_url and share_logo are left out.
		return "TopicObject [focus=" + focus + ", button=" + button
				+ ", layouts=" + layouts + ", newsGroups=" + newsGroups
				+ ", getNewsGroups()=" + getNewsGroups() + ", getFocus()="
				+ getFocus() + ", getButton()=" + getButton()
				+ ", getLayouts()=" + getLayouts() + ", getClass()="
				+ getClass() + ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}
	
}
