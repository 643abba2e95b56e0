/*
 * Hosts the main screen. Three content layouts (news, radio, subscriptions) share one area, and
 * the bottom RadioGroup decides which one is visible. onCreate builds the news channel strip and
 * the subscription pager up front, then wires the group and checks currentTab, which triggers
 * showTab. The radio fragment is created only when its tab is first shown. The user tab never
 * stays selected. onActivityResult rebuilds the channels after channel management and reloads the
 * first subscription page after subscriptions are added.
 */
package com.torrato.www.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.melnedor.activity.base.POQDFragmentBaseActivity;
import com.melnedor.adapters.POQDSubscribeAdapter;
import com.melnedor.constant.POQDConstant;
import com.melnedor.fragments.POQDBaseFragment;
import com.melnedor.fragments.POQDRadioStationFragment;
import com.melnedor.listeners.POQDListViewSetOnRefreshListener;
import com.melnedor.listeners.POQDViewSetOnClickListener;
import com.melnedor.utils.ActivityManager;
import com.melnedor.utils.POQDActivityMethod;
import com.melnedor.utils.POQDHttpUtils;
import com.melnedor.views.POQDHorizontalScrollView;
import com.melnedor.views.WalkCloudsTabStrip;
import com.qdxwView.horizontalScrollView.WalkCloudsHorizontalScrollView;

/**
 * 主界面：底部四个标签。新闻是频道标题横滚条加各频道的列表，电台是电台格子，
 * 订阅是我的订阅和推荐订阅两页，我的打开用户页。
 */
public class POQDTabHostActivity extends POQDFragmentBaseActivity {

	private View newsLayout;
	private View radioLayout;
	private View subscribeLayout;
	private ViewPager subscribePager;
	private RadioGroup tabs;
	/**
	 * This is the tab currently shown. It starts as news and is what the group falls back to after
	 * the user tab is tapped.
	 */
	private int currentTab = R.id.activity_tabhost_layout_tab_news;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabhost_layout);
		ActivityManager.getInstance().addActivity(this);
		newsLayout = findViewById(R.id.activity_main_layout);
		radioLayout = findViewById(R.id.activity_tabhost_layout_radio_content);
		subscribeLayout = findViewById(R.id.activity_subscribe_layout);
		initNews();
		initSubscribe();
		tabs = (RadioGroup) findViewById(R.id.activity_tabhost_layout_tabs);
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.activity_tabhost_layout_tab_user) {
					// 我的是单独的页面，标签回到打开前的那一个
					POQDActivityMethod.doActivity(POQDTabHostActivity.this, POQDUserActivity.class);
					// Re-checking fires this listener again with currentTab. That calls showTab
					// for the tab already shown, and it does not loop because that id is not the
					// user tab.
					group.check(currentTab);
				} else if (checkedId != -1) {
					showTab(checkedId);
				}
			}
		});
		// Checking only after the listener is attached lets the listener's showTab apply the first
		// layout visibility and tab colours.
		tabs.check(currentTab);
	}

	/** 新闻：频道标题横滚条和各频道的列表 */
	private void initNews() {
		// The strip, its two shade images, the "more" area, the news ViewPager and the support
		// fragment manager all go to POQDHorizontalScrollView in one constructor call. No
		// reference to that object is kept here.
		new POQDHorizontalScrollView(this,
				(WalkCloudsHorizontalScrollView) findViewById(R.id.activity_main_layout_horizontalScrollView),
				(LinearLayout) findViewById(R.id.activity_main_layout_horizontalScrollView_item_LinearLayout),
				(ImageView) findViewById(R.id.activity_main_layout_shade_left),
				(ImageView) findViewById(R.id.activity_main_layout_shade_right),
				(LinearLayout) findViewById(R.id.activity_main_layout_imageView_more_LinearLayout),
				(RelativeLayout) findViewById(R.id.activity_main_layout_horizontalScrollView_RelativeLayout),
				0, null,
				(ViewPager) findViewById(R.id.activity_main_layout_viewPager),
				getSupportFragmentManager());
		new POQDViewSetOnClickListener(this,
				(ImageView) findViewById(R.id.activity_main_layout_imageView_more),
				"activity_main_layout_imageView_more");
	}

	/** 订阅：我的订阅、推荐订阅两页和添加订阅按钮 */
	private void initSubscribe() {
		subscribePager = (ViewPager) findViewById(R.id.activity_subscribe_layout_pager);
		// The adapter is stored in POQDConstant so other classes can reach it. Recreating this
		// screen replaces it.
		POQDConstant.POQDSubscribeAdapter = new POQDSubscribeAdapter(getSupportFragmentManager());
		subscribePager.setAdapter(POQDConstant.POQDSubscribeAdapter);
		((WalkCloudsTabStrip) findViewById(R.id.activity_subscribe_layout_tabs)).setViewPager(subscribePager);
		new POQDViewSetOnClickListener(this,
				(ImageView) findViewById(R.id.activity_subscribe_layout_add_subscribe_image),
				"activity_subscribe_layout_add_subscribe_image");
	}

	private void showTab(int tabId) {
		currentTab = tabId;
		// Exactly one layout becomes visible for the three known tab ids. Any other id hides all
		// three.
		newsLayout.setVisibility(tabId == R.id.activity_tabhost_layout_tab_news ? View.VISIBLE : View.GONE);
		radioLayout.setVisibility(tabId == R.id.activity_tabhost_layout_tab_radio ? View.VISIBLE : View.GONE);
		subscribeLayout.setVisibility(tabId == R.id.activity_tabhost_layout_tab_subscribe ? View.VISIBLE : View.GONE);
		// 电台页第一次打开时才建
		if (tabId == R.id.activity_tabhost_layout_tab_radio
				&& getSupportFragmentManager().findFragmentById(R.id.activity_tabhost_layout_radio_content) == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.activity_tabhost_layout_radio_content, new POQDRadioStationFragment())
					.commit();
		}
		// Every child of the group must be a RadioButton or the cast throws. The selected tab's
		// text turns red (#E53935) and the others turn dark grey (#333333).
		for (int i = 0; i < tabs.getChildCount(); i++) {
			RadioButton tab = (RadioButton) tabs.getChildAt(i);
			tab.setTextColor(tab.getId() == tabId ? Color.parseColor("#E53935") : Color.parseColor("#333333"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 频道管理改过频道：按新的频道表重建标题和页面
		if (requestCode == POQDConstant.CHANNELREQUEST && resultCode == POQDConstant.CHANNELRESULT) {
			POQDHorizontalScrollView.setHorizontalScrollViewChangelView();
		}
		// 添加订阅页返回：订阅可能变了，我的订阅重新取第1页并换上新数据
		if (requestCode == 0 && data != null && "刷新".equals(data.getStringExtra("model"))) {
			// FragmentPagerAdapter tags its pages "android:switcher:<pagerId>:<position>". The
			// page is found only if the pager has already created position 0 and its list exists;
			// otherwise nothing reloads.
			Fragment page = getSupportFragmentManager().findFragmentByTag(
					"android:switcher:" + R.id.activity_subscribe_layout_pager + ":0");
			if (page instanceof POQDBaseFragment && ((POQDBaseFragment) page).mRefreshListView != null) {
				String key = POQDConstant.SubscribeListMessage[0];
				POQDConstant.LOCALIPADDRESS = "1";
				// Resetting the page number to 1 under the first subscription key restarts paging.
				// The fetched page is loaded straight into that fragment's list.
				POQDConstant.PageHashMap.put(key, 1);
				new POQDHttpUtils().asynGet(this, POQDListViewSetOnRefreshListener.pageUrl(key, 1),
						((POQDBaseFragment) page).mRefreshListView, key);
			}
		}
	}
}
