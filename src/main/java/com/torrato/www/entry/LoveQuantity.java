/*
 * Holds one page of love items as GroupData entries plus a total count; a plain settable bean with
 * no logic of its own.
 */
package com.torrato.www.entry;

import java.io.Serializable;
import java.util.List;

/**
 * The list of love (help) items and their total.
 */
public class LoveQuantity implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<GroupData> data;
	private int total;

	public List<GroupData> getData() {
		return data;
	}

	public void setData(List<GroupData> data) {
		this.data = data;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
