/*
 * Serializable type with no fields or methods of its own.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * A comment item of a comment group.
 */
public class NewsComment implements Serializable {

	private static final long serialVersionUID = 1L;
}
