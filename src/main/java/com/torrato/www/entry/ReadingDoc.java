/*
 * Serializable type that declares no fields or methods beyond its serialVersionUID.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * A document of the reading list.
 */
public class ReadingDoc implements Serializable {

	private static final long serialVersionUID = 1L;
}
