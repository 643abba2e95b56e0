/*
 * Groups the three lists of the ask list answer; each getter returns the stored list itself, not a
 * copy, so changes a caller makes show up in this object.
 */
package com.torrato.www.entry;

import java.io.Serializable;
import java.util.List;

/**
 * The ask list: its header, the buttons under it and the questions and subjects.
 */
public class AskListData implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<AskListHead> head;
	private List<AskListButton> button;
	private List<AskListQuestion> list;

	public List<AskListHead> getHead() {
		return head;
	}

	public List<AskListButton> getButton() {
		return button;
	}

	public List<AskListQuestion> getList() {
		return list;
	}
}
