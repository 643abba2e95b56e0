/*
 * Adds nothing to LinearLayoutManager; the one-argument constructor gives a vertical layout that
 * is not reversed.
 */
package com.torrato.www.test.helper;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical list layout the news lists use.
 */
public class CustomLayoutManager extends LinearLayoutManager {

    public CustomLayoutManager(Context context) {
        super(context);
    }
}
