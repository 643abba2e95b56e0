/*
 * Serializable type with no fields of its own beyond a fixed serialVersionUID.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * Đọc đặc sắc.
 */
public class Features_reading implements Serializable {

	private static final long serialVersionUID = 1963373345219868952L;

}
