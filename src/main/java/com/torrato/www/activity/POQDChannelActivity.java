/*
 * Lets the user rearrange news channels between a draggable grid of subscribed channels and a grid
 * of other channels. This class extends plain Activity, so initView looks up the views by hand.
 * initView must run before initChannelData, which loads both lists, attaches their adapters and
 * hands them to the click and logic helpers. Leaving by the title back image or the back key saves
 * the channels when userAdapter reports a change.
 */
package com.torrato.www.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnedor.constant.POQDConstant;
import com.melnedor.listeners.POQDGridViewSetOnItemClickListener;
import com.melnedor.logical.POQDChannelActivityLogical;
import com.melnedor.utils.ActivityManager;
import com.melnedor.utils.POQDActivityMethod;
import com.melnedor.utils.POQDBaseActivityTools;
import com.melnedor.utils.POQDHttpUtils;
import com.qdxwView.gridView.dgridView.WalkCloudsDragGrid;
import com.qdxwView.gridView.dgridView.WalkCloudsOtherGridView;
import com.qdxwView.gridView.dgridView.adapter.WalkCloudsDragAdapter;
import com.qdxwView.gridView.dgridView.adapter.WalkCloudsOtherAdapter;
import com.qdxwView.gridView.dgridView.model.WalkCloudsChannelItem;

import java.util.ArrayList;

public class POQDChannelActivity extends Activity {

	TextView activity_title_layout_titlename;
	ImageView activity_title_layout_backimg;
	private WalkCloudsDragGrid userGridView;
	private WalkCloudsOtherGridView otherGridView;
	//频道管理栏目
	WalkCloudsDragAdapter userAdapter;
	//其他频道Adapter
	WalkCloudsOtherAdapter otherAdapter;
	//其他频道列表
	ArrayList<WalkCloudsChannelItem> otherChannelList = new ArrayList<WalkCloudsChannelItem>();
	ArrayList<WalkCloudsChannelItem> userChannelList = new ArrayList<WalkCloudsChannelItem>();
	boolean isMove = false;
	public POQDHttpUtils httpUtils =new POQDHttpUtils();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_layout);
		ActivityManager.getInstance().addActivity(this);
		initView();
		initChannelData();
		

	}
	private void initChannelData() {
		 // The subscribed list comes from a static getter and the other list from an instance.
		 // Both results are cast to ArrayList, so any other list type returned would throw
		 // ClassCastException here.
		 userChannelList = (ArrayList<WalkCloudsChannelItem>) POQDBaseActivityTools.getUserChannel();
		POQDBaseActivityTools activityTools = new POQDBaseActivityTools();
		otherChannelList = (ArrayList<WalkCloudsChannelItem>) activityTools.getOtherChannel();
		userAdapter = new WalkCloudsDragAdapter(this, userChannelList);
		userGridView.setAdapter(userAdapter);
		otherAdapter = new WalkCloudsOtherAdapter(this, otherChannelList);
		otherGridView.setAdapter(otherAdapter);
		//设置GRIDVIEW的点击事件
		new POQDGridViewSetOnItemClickListener(this, userGridView, otherGridView, userAdapter, otherAdapter);
		new POQDChannelActivityLogical(this, userAdapter, otherAdapter);
		//以下用于设定显头部显示的文字以及返回按钮
		activity_title_layout_titlename.setText(getText(R.string.activity_channel_layout_drawer_btn_rss));
		activity_title_layout_backimg.setVisibility(View.VISIBLE);
		activity_title_layout_backimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The channels are saved and CHANNELRESULT is set only when the list changed.
				// Otherwise finish returns with no result set, which the caller receives as
				// RESULT_CANCELED.
				if (userAdapter.isListChanged()) {
					POQDChannelActivityLogical.saveChannel();
					Intent intent = new Intent();
					//判断新闻管理发生更改,用于更改上一个显示的内容.
					setResult(POQDConstant.CHANNELRESULT, intent);
				}
				finish();
			}
		});
	}
	private void initView() {
		userGridView = (WalkCloudsDragGrid) findViewById(R.id.activity_channel_layout_userChannelGridView);
		otherGridView = (WalkCloudsOtherGridView) findViewById(R.id.activity_channel_layout_otherChannelGridView);
		activity_title_layout_titlename = (TextView) findViewById(R.id.activity_title_layout_titlename);
		activity_title_layout_backimg = (ImageView) findViewById(R.id.activity_title_layout_backimg);
	}
	
	@Override
	public void onBackPressed() {
		// When the list changed, the channels are saved and POQDTabHostActivity is started instead
		// of a plain back, with no result code set. The slide animation is applied in both
		// branches.
		if (userAdapter.isListChanged()) {
			POQDChannelActivityLogical.saveChannel();
			POQDActivityMethod.startActivity(POQDChannelActivity.this, POQDTabHostActivity.class);
		} else {
			super.onBackPressed();
		}
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// A changed list is saved, CHANNELRESULT is set and the screen finishes, with the key
			// consumed. An unchanged list falls through to the base class as an ordinary back
			// press.
			if (userAdapter.isListChanged()) {
				POQDChannelActivityLogical.saveChannel();
				Intent intent = new Intent();
				//判断新闻管理发生更改,用于更改上一个显示的内容.
				setResult(POQDConstant.CHANNELRESULT, intent);
				finish();
				break;
			}
			return super.onKeyDown(keyCode, event);
		case KeyEvent.KEYCODE_MENU:
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
