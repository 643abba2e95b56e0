/*
 * Hosts a tab strip over a ViewPager of recommended content and passes results from launched
 * activities on to an attached fragment. The most recently attached fragment that implements
 * OnMainListener becomes the target, and onActivityResult gives it the userPhoneNum extra.
 */
package com.torrato.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.melnedor.activity.base.POQDFragmentBaseActivity;
import com.melnedor.adapters.POQDRecommendedAdapter;
import com.melnedor.listeners.POQDViewSetOnClickListener;
import com.melnedor.utils.ActivityManager;
import com.melnedor.views.WalkCloudsTabStrip;

public class POQDRecommendedActivity extends POQDFragmentBaseActivity {
	private ViewPager activity_recommended_layout_pager;
	private WalkCloudsTabStrip activity_recommended_layout_tabs;
	POQDRecommendedAdapter POQDRecommendedAdapter;
	private ImageView activity_recommended_layout_leftBtn;
	/**
	 * Null until a fragment implementing OnMainListener attaches.
	 */
	private OnMainListener mainListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommended_layout);
		ActivityManager.getInstance().addActivity(this);//加入到activity栈里进行统一管理
		activity_recommended_layout_tabs = (WalkCloudsTabStrip) findViewById(R.id.activity_recommended_layout_tabs);
		activity_recommended_layout_pager = (ViewPager) findViewById(R.id.activity_recommended_layout_pager);
		setPOQDRecommendedAdapter(activity_recommended_layout_tabs, activity_recommended_layout_pager,
				POQDRecommendedAdapter);
		activity_recommended_layout_leftBtn = (ImageView) findViewById(R.id.activity_recommended_layout_leftBtn);
		new POQDViewSetOnClickListener(this,activity_recommended_layout_leftBtn,"activity_title_layout_titlename");
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result with data is forwarded whatever its requestCode or resultCode;
		// onAttachFragment must have set the listener first.
		if (data != null) {
			String userPhoneNum = data.getStringExtra("userPhoneNum");
			mainListener.onMainAction(userPhoneNum);
		}
	}

	/**
	 * 由Fragment实现，用于接收Activity回传的数据
	 */
	public interface OnMainListener {
		public void onMainAction(String userPhoneNum);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes and menu does nothing, both reported as handled; other keys go to the base
		// class.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}


	@Override
	public void onAttachFragment(Fragment fragment) {
		try {
			// Fragments without the interface throw ClassCastException; the catch keeps the
			// earlier listener.
			mainListener = (OnMainListener) fragment;
		} catch (Exception e) {
			// 未实现OnMainListener的Fragment忽略
		}
		super.onAttachFragment(fragment);
	}

}
