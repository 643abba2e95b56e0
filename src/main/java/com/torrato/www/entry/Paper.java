/*
 * Bean for one newspaper page: its number, name and picture as strings, with its PaperItem
 * articles and PaperPackageItem packages.
 */
package com.torrato.www.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of a newspaper issue, with its items.
 */
public class Paper implements Serializable {

	private static final long serialVersionUID = 1L;

	private String page_num;
	private String page_name;
	private String page_pic;
	/**
	 * Both lists are declared as ArrayList rather than List and stay null until filled. Only
	 * packageItems has a setter, so it can be assigned after the page is built.
	 */
	private ArrayList<PaperItem> items;
	private ArrayList<PaperPackageItem> packageItems;

	public String getPage_num() {
		return page_num;
	}

	public String getPage_name() {
		return page_name;
	}

	public String getPage_pic() {
		return page_pic;
	}

	public ArrayList<PaperItem> getItems() {
		return items;
	}

	public ArrayList<PaperPackageItem> getPackageItems() {
		return packageItems;
	}

	public void setPackageItems(ArrayList<PaperPackageItem> packageItems) {
		this.packageItems = packageItems;
	}
}
