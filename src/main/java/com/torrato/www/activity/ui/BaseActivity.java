package com.torrato.www.activity.ui;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
	protected boolean isNightMode;
	public void setStyle() {
	}
	protected void back() {
		finish();
	}
}
