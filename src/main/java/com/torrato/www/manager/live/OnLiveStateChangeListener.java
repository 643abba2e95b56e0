/*
 * Declares an empty interface in the live package; it has no methods.
 */
package com.torrato.www.manager.live;

public interface OnLiveStateChangeListener {
}
