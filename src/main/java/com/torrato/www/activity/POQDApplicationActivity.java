/*
 * Shows a grid of service entries loaded from POQDConstant.POQDApplicationUrl. onCreate sets the
 * title and starts the request. onResume retries only when both the progress layout and the grid
 * are GONE, and it shows the progress layout first.
 */
package com.torrato.www.activity;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnedor.activity.base.POQDBaseActivity;
import com.melnedor.constant.POQDConstant;
import com.melnedor.utils.ActivityManager;
import com.qdxwModel.afinal.annotation.view.ViewInject;

/***
 * 应用功能页面类
 * 
 * @category 应用功能页面
 */
public class POQDApplicationActivity extends POQDBaseActivity {
	@ViewInject(id = R.id.activity_title_layout_titlename)
	TextView activity_title_layout_titlename;
	@ViewInject(id = R.id.activity_application_layout_gridview)
	GridView activity_title_layout_gridView;
	@ViewInject(id = R.id.activity_title_layout_default_process)
	RelativeLayout activity_application_layout_default_process;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application_layout);
		ActivityManager.getInstance().addActivity(this);
		activity_title_layout_titlename.setText("便民服务");
		// 加载数据
		httpUtils.asynGet(this, POQDConstant.POQDApplicationUrl,
				activity_title_layout_gridView, activity_application_layout_default_process);
	}
	@Override
	protected void onResume() {
		// A visible grid or a still-visible progress layout skips the reload, so returning to a
		// screen that has already loaded sends no new request.
		if (activity_application_layout_default_process.getVisibility() == RelativeLayout.GONE && activity_title_layout_gridView.getVisibility()==GridView.GONE) {
			activity_application_layout_default_process.setVisibility(RelativeLayout.VISIBLE);
			httpUtils.asynGet(this, POQDConstant.POQDApplicationUrl,
					activity_title_layout_gridView, activity_application_layout_default_process);
		}
		super.onResume();
	}
}
