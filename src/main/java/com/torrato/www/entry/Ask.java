/*
 * Adds nothing to Question except its own serialVersionUID.
 */
package com.torrato.www.entry;

/**
 * A question of the user's own, as the "my ask" answer lists it. Question is its parent class and
 * holds all it shows.
 */
public class Ask extends Question {

	private static final long serialVersionUID = 1L;

}
