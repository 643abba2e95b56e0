package com.torrato.www.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnedor.activity.base.POQDBaseActivity;
import com.melnedor.adapters.POQDMyInformationAdapter;
import com.melnedor.constant.POQDConstant;
import com.melnedor.listeners.POQDListViewSetOnItemClickListener;
import com.melnedor.listeners.POQDListViewSetOnRefreshListener;
import com.melnedor.listeners.POQDViewSetOnClickListener;
import com.melnedor.models.POQDPicsInterfaceModel;
import com.melnedor.utils.ActivityManager;
import com.qdxwModel.afinal.annotation.view.ViewInject;
import com.qdxwModel.afinal.http.FinalHttp;
import com.qdxwModel.afinal.http.core.AjaxCallBack;
import com.qdxwView.listView.WalkCloudsRefreshListView;

/**
 * 我的消息：推送过的消息列表，点开在网页里看。
 */
public class POQDMyInformationActivity extends POQDBaseActivity {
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
		final String key = POQDConstant.POQDMyListMessageItem[0];
		activity_title_layout_titlename.setText(key);
		activity_title_layout_backimg.setVisibility(View.VISIBLE);
		mRefreshListView = (WalkCloudsRefreshListView) findViewById(R.id.activity_poqd_list_layout_RefreshListView);
		POQDConstant.PageHashMap.put(key, pager);
		new FinalHttp().get(POQDListViewSetOnRefreshListener.pageUrl(key, pager), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				activity_title_layout_default_process.setVisibility(View.GONE);
				try {
					POQDConstant.myInformationAdapter = new POQDMyInformationAdapter(
							POQDMyInformationActivity.this,
							POQDConstant.gson.fromJson(t, POQDPicsInterfaceModel.class));
					mRefreshListView.setAdapter(POQDConstant.myInformationAdapter);
				} catch (RuntimeException e) {
					onFailure(e, 0, e.getMessage());
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				activity_title_layout_default_process.setVisibility(View.GONE);
				Toast.makeText(POQDMyInformationActivity.this, "网络请求失败，请检查网络是否通畅！",
						Toast.LENGTH_SHORT).show();
			}
		});
		new POQDListViewSetOnRefreshListener(this, mRefreshListView, key);
		new POQDListViewSetOnItemClickListener(this, mRefreshListView, key);
		new POQDViewSetOnClickListener(this, activity_title_layout_backimg, "activity_title_layout_titlename");
	}
}
