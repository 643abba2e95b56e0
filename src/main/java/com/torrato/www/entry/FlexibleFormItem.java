/*
 * Holds one form item's id, title, type, required flag and entered value, all starting as empty
 * strings so that getters return "" rather than null until a value is set.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * An item of a flexible form, as FlexibleFormView shows it and the form is submitted with.
 */
public class FlexibleFormItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id = "";
	private String title = "";
	/** "textarea" takes several lines; an uploaded picture is "image". */
	private String type = "";
	/** "1" when the item must be filled. */
	private String required = "";
	/** What the user entered, set on submit. */
	private String value = "";

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Only "1" makes an item required; the default "" gives false.
	 */
	public boolean isRequired() {
		return "1".equals(required);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
