/*
 * Single-method callback with no arguments, invoked when the skin changes.
 */
package com.zenmero.changeskin.callback;

public interface ISkinChangedListener {
    public void onSkinChanged();
}
