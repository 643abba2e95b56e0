/*
 * Shows a titled screen inside the MActivity frame with no next button and no bottom view, and
 * picks one of two center layouts by the night-mode flag.
 */
package com.torrato.www.activity.ui;

import android.os.Bundle;
import android.view.View;

import com.torrato.www.activity.R;

public class ProtocolActivity extends MActivity {

    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the starting Intent carries no "intent_name" extra.
        type = getIntent().getStringExtra("intent_name");
        hideNextBtn();
        setTitle(R.string.user_login_newpassword_hint);
    }

    @Override
    protected View getCenterView() {
        return isNightMode?inflater.inflate(R.layout.refresh_head, null):inflater.inflate(R.layout.recommend_subscription_item_night, null);
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected void next() {

    }

}
