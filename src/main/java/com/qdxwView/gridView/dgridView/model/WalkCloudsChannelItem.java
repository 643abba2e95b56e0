/*
 * A plain Serializable channel record with a fixed serialVersionUID; the constructor sets all four
 * fields, but only id and name can be read back.
 */
package com.qdxwView.gridView.dgridView.model;

import java.io.Serializable;

/**
 * 一个频道：编号、名称、排序和是否已选(1已选，0未选)。
 */
public class WalkCloudsChannelItem implements Serializable {

	/**
	 * Kept fixed so that serialized items stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int orderId;
	private int selected;

	public WalkCloudsChannelItem() {
	}

	public WalkCloudsChannelItem(int id, String name, int orderId, int selected) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
