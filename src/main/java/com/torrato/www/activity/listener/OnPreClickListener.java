/*
 * Runs with the tapped view before NewsListItemClickListener logs and navigates.
 */
package com.torrato.www.activity.listener;

import android.view.View;

public interface OnPreClickListener {

    void onPreClick(View v);
}
