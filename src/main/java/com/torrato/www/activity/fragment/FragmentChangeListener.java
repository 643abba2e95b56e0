/*
 * Callback pair that reports the current fragment index and signals that the fragment has changed.
 */
package com.torrato.www.activity.fragment;

public interface FragmentChangeListener {
	public void currentFragment(int current);
	public void onFragmentChange();
}
