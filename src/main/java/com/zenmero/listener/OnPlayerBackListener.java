/*
 * Single-method callback with no arguments, for the player's back action.
 */
package com.zenmero.listener;

public interface OnPlayerBackListener {
    public void onPlayerBack();
}
