/*
 * Screen titled "添加订阅" that loads items into a pull-to-refresh list. onCreate requests a page
 * through POQDHttpUtils, using the inherited pager value in the URL. It records that same page in
 * POQDConstant.PageHashMap under the POQDAddSubscribe key. The refresh and item-click listener
 * classes are then attached with the same key. Pressing back returns result code 1 with a refresh
 * marker and clears the shared adapter in POQDConstant.
 */
package com.torrato.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnedor.activity.base.POQDBaseActivity;
import com.melnedor.constant.POQDConstant;
import com.melnedor.listeners.POQDListViewSetOnItemClickListener;
import com.melnedor.listeners.POQDListViewSetOnRefreshListener;
import com.melnedor.listeners.POQDViewSetOnClickListener;
import com.melnedor.utils.ActivityManager;
import com.melnedor.utils.POQDHttpUtils;
import com.qdxwModel.afinal.annotation.view.ViewInject;
import com.qdxwView.listView.WalkCloudsRefreshListView;

/**
 * 添加订阅页面
 */
public class POQDAddSubscribeActivity extends POQDBaseActivity {
	@ViewInject(id = R.id.activity_title_layout_backimg)
	ImageView activity_title_layout_backimg;
	@ViewInject(id = R.id.activity_title_layout_titlename)
	TextView activity_title_layout_titlename;
	RelativeLayout fragment_local_layout_default_process;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addsubscription_layout);
		ActivityManager.getInstance().addActivity(this);
		// 数据初始化与处理
		activity_title_layout_titlename.setText("添加订阅");
		activity_title_layout_backimg.setVisibility(ImageView.VISIBLE);
		// The progress layout is looked up directly rather than injected, and it is passed to the
		// POQDHttpUtils constructor.
		fragment_local_layout_default_process = 
				(RelativeLayout) findViewById(R.id.activity_title_layout_default_process);
		POQDHttpUtils httpUtils = new POQDHttpUtils(fragment_local_layout_default_process);

		// 初始化listView并绑定数据
		mRefreshListView = (WalkCloudsRefreshListView) findViewById(R.id.activity_addsubscription_layout_RefreshListView);
		// pager is inherited from the base activity. The same value is appended to the URL and
		// stored in PageHashMap, so the page requested matches the page recorded.
		String urlString = POQDConstant.POQDAddSubscriptionUrl + pager;
		// 加载数据
		httpUtils.asynGet(this, urlString,
				mRefreshListView, POQDConstant.POQDAddSubscribe);
		POQDConstant.PageHashMap.put(POQDConstant.POQDAddSubscribe,
				pager);
		// mRefreshListView监听事件设置
		new POQDListViewSetOnRefreshListener(
				POQDAddSubscribeActivity.this, mRefreshListView,
				POQDConstant.POQDAddSubscribe);// 各种下拉和上拉的监听事件的监听
		// listView的单条数据布局的监听事件
		new POQDListViewSetOnItemClickListener(
				POQDAddSubscribeActivity.this, mRefreshListView,
				POQDConstant.POQDAddSubscribe);
		// 控件的事件监听
		new POQDViewSetOnClickListener(
				POQDAddSubscribeActivity.this,
				activity_title_layout_backimg, "POQDAddSubscribeActivity");
	}
	/*
	 * 点击返回，返回刷新结果，并将addSubscribe的页面恢复为原始状态；菜单键不作处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here: the caller gets result code 1 with extra "model", and the static
		// addSubscribeListAdapter is set to null before the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("model", "刷新");
			POQDAddSubscribeActivity.this.setResult(1, intent);
			POQDConstant.addSubscribeListAdapter = null;
			POQDAddSubscribeActivity.this.finish();
			return true;
		}else if (keyCode==KeyEvent.KEYCODE_MENU) {
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}
}
