/*
 * Shows the referral link that the share button sends, and fills the shared Share* fields in
 * POQDConstant before any click can read them. The link is POQDRecommendedUrlString followed by
 * the phone number stored under "userPhoneNum" in the "MyPromotion_phone" preferences. When
 * nothing is stored, the link is the bare base URL.
 */
package com.torrato.www.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnedor.activity.base.POQDBaseActivity;
import com.melnedor.constant.POQDConstant;
import com.melnedor.listeners.POQDViewSetOnClickListener;
import com.melnedor.utils.ActivityManager;
import com.qdxwModel.afinal.annotation.view.ViewInject;

/**
 * 分享应用：分享的是推广员的推广链接(按上次保存的推广员手机号)。
 */
public class POQDShareAPPActivity extends POQDBaseActivity {
	@ViewInject(id = R.id.activity_title_layout_backimg)
	ImageView activity_title_layout_backimg;
	@ViewInject(id = R.id.activity_title_layout_titlename)
	TextView activity_title_layout_titlename;
	@ViewInject(id = R.id.activity_share_layout_link)
	TextView activity_share_layout_link;
	@ViewInject(id = R.id.activity_share_layout_button)
	Button activity_share_layout_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_layout);
		ActivityManager.getInstance().addActivity(this);
		String appName = getString(com.qdxwView.R.string.app_name);
		activity_title_layout_titlename.setText("分享" + appName);
		activity_title_layout_backimg.setVisibility(View.VISIBLE);
		// Mode 0 is Context.MODE_PRIVATE. The default "" is returned when no phone number has been
		// saved yet.
		String phone = getSharedPreferences("MyPromotion_phone", 0).getString("userPhoneNum", "");
		POQDConstant.ShareTitleString = appName;
		// These static fields are shared with other screens. Content and image are cleared here so
		// values set elsewhere are not reused for this share.
		POQDConstant.ShareContent = "";
		POQDConstant.ShareImageUrl = "";
		POQDConstant.ShareLinkUrl = POQDConstant.POQDRecommendedUrlString + phone;
		activity_share_layout_link.setText(POQDConstant.ShareLinkUrl);
		// The listener is attached only after every Share* field is assigned, and onCreate
		// finishes before any tap can be handled.
		new POQDViewSetOnClickListener(this, activity_share_layout_button, "activity_share_layout_button");
		new POQDViewSetOnClickListener(this, activity_title_layout_backimg, "activity_title_layout_titlename");
	}
}
