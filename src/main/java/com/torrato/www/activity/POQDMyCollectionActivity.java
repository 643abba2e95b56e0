package com.torrato.www.activity;

import android.os.Bundle;
import android.view.View;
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
 * 我的收藏：登录用户收藏的资讯，点开按收藏方式打开。
 */
public class POQDMyCollectionActivity extends POQDBaseActivity {
	@ViewInject(id = R.id.activity_title_layout_backimg)
	ImageView activity_title_layout_backimg;
	@ViewInject(id = R.id.activity_title_layout_titlename)
	TextView activity_title_layout_titlename;
	@ViewInject(id = R.id.activity_title_layout_default_process)
	RelativeLayout activity_title_layout_default_process;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poqd_list_layout);
		ActivityManager.getInstance().addActivity(this);
		String key = POQDConstant.POQDMyListMessageItem[1];
		activity_title_layout_titlename.setText(key);
		activity_title_layout_backimg.setVisibility(View.VISIBLE);
		mRefreshListView = (WalkCloudsRefreshListView) findViewById(R.id.activity_poqd_list_layout_RefreshListView);
		POQDConstant.PageHashMap.put(key, pager);
		new POQDHttpUtils(activity_title_layout_default_process).asynGet(this,
				POQDListViewSetOnRefreshListener.pageUrl(key, pager), mRefreshListView, key);
		new POQDListViewSetOnRefreshListener(this, mRefreshListView, key);
		new POQDListViewSetOnItemClickListener(this, mRefreshListView, key);
		new POQDViewSetOnClickListener(this, activity_title_layout_backimg, "activity_title_layout_titlename");
	}
}
