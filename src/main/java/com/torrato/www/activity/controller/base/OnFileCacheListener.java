/*
 * Callback the file controller fires when its cache load ends, with or without data.
 */
package com.torrato.www.activity.controller.base;

public interface OnFileCacheListener {
    public void onFileLoadFinish();
}
