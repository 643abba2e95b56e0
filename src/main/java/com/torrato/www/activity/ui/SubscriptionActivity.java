/*
 * Shows a screen that only sets its title from a string resource and hides the next button. It
 * returns null for both the center and the bottom view.
 */
package com.torrato.www.activity.ui;

import android.os.Bundle;
import android.view.View;

import com.torrato.www.activity.R;

/**
 * 订阅
 */
public class SubscriptionActivity extends MActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_setting_fontsize);
        hideNextBtn();
    }

    @Override
    protected void next() {

    }

    @Override
    protected View getCenterView() {
        return null;
    }

    @Override
    protected View getBottomView() {
        return null;
    }
}
