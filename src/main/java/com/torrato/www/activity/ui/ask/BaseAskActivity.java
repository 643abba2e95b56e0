/*
 * Shared base for the ask screens; it only forwards onCreate to BaseActivity and exposes CODE,
 * fixed at 0.
 */
package com.torrato.www.activity.ui.ask;

import android.os.Bundle;

import com.torrato.www.activity.ui.BaseActivity;

public class BaseAskActivity extends BaseActivity {
    public static final int CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
