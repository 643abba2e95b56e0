/*
 * Shows the digital paper screen. onCreate asks the inherited httpUtils to fetch the endpoint into
 * the grid, passing the progress layout along with it, and onResume repeats that request in one
 * case.
 */
package com.torrato.www.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnedor.activity.base.POQDBaseActivity;
import com.melnedor.utils.ActivityManager;
import com.qdxwModel.afinal.annotation.view.ViewInject;

public class POQDDigitalPaperActivity extends POQDBaseActivity {
	@ViewInject(id = R.id.activity_application_layout_gridview)
	GridView activity_title_layout_gridView;
	@ViewInject(id = R.id.activity_title_layout_default_process)
	RelativeLayout activity_application_layout_default_process;
	@ViewInject(id = R.id.activity_title_layout_titlename)
	TextView activity_title_layout_titlename;

	@Override
	protected  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application_layout);
		ActivityManager.getInstance().addActivity(this);
		activity_title_layout_titlename.setText("数字报");
		httpUtils.asynGet(this, "http://fabu.newsapp.example/api/hd_link.ashx",
				activity_title_layout_gridView,
				activity_application_layout_default_process);
	}

	@Override
	protected void onResume() {
		// When both the grid and the progress layout are GONE, the progress layout is made visible
		// and the same request is sent again. In any other state, resuming sends no request.
		if (activity_application_layout_default_process.getVisibility() == View.GONE
				&& activity_title_layout_gridView.getVisibility() == View.GONE) {
			activity_application_layout_default_process
					.setVisibility(View.VISIBLE);
			httpUtils.asynGet(POQDDigitalPaperActivity.this,
					"http://fabu.newsapp.example/api/hd_link.ashx",
					activity_title_layout_gridView,
					activity_application_layout_default_process);
		}
		super.onResume();
	}
}
