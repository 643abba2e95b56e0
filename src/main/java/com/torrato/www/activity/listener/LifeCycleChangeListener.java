/*
 * Callbacks for relaying an owner's pause and resume events.
 */
package com.torrato.www.activity.listener;

public interface LifeCycleChangeListener {

	void onPause();
	
	void onResume();
}
