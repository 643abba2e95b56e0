/*
 * Serializable type that declares no fields or methods beyond its serialVersionUID.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * A user as the user answer gives it.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;
}
