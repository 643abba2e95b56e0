/*
 * Serializable type that declares no fields or methods beyond its serialVersionUID.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * The detail a push message points to.
 */
public class PushDetail implements Serializable {

	private static final long serialVersionUID = 1L;
}
