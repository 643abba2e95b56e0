/*
 * Declares only a serial version id, so it carries no fields of its own.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * A system of institutions in the institution list.
 */
public class InstitutionSystem implements Serializable {

	private static final long serialVersionUID = 1L;
}
