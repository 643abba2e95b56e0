package com.torrato.www.entry;

import java.io.Serializable;

/**
 * An item of a flexible form, as FlexibleFormView shows it and the form is submitted with.
 */
public class FlexibleFormItem implements Serializable {

	private static final long serialVersionUID = 1L;
}
