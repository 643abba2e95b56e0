/*
 * Shows the phone-binding form: a title bar with a back image, a phone field, a verification-code
 * field and two buttons. What the back image and buttons do is set up by
 * POQDViewSetOnClickListener, keyed by the strings passed here.
 */
package com.torrato.www.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnedor.activity.base.POQDBaseActivity;
import com.melnedor.listeners.POQDViewSetOnClickListener;
import com.melnedor.utils.ActivityManager;
import com.qdxwModel.afinal.annotation.view.ViewInject;

public class POQDBindingPhoneActivity extends POQDBaseActivity {
	
	@ViewInject(id = R.id.activity_title_layout_titlename)
	TextView activity_title_layout_titlename;

	@ViewInject(id = R.id.activity_title_layout_backimg)
	ImageView activity_title_layout_backimg;

	@ViewInject(id = R.id.activity_binding_phone_layout_editText_telephone)
	EditText activity_binding_phone_layout_editText_telephone;

	@ViewInject(id = R.id.activity_binding_phone_layout_editText_verification)
	EditText activity_binding_phone_layout_editText_verification;

	@ViewInject(id = R.id.activity_binding_phone_layout_button)
	Button activity_binding_phone_layout_button;

	@ViewInject(id = R.id.activity_binding_phone_layout_save_button)
	Button activity_binding_phone_layout_save_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_phone_layout);
		ActivityManager.getInstance().addActivity(this);
		activity_title_layout_titlename.setText("绑定手机");
		activity_title_layout_backimg.setVisibility(View.VISIBLE);
		
		new POQDViewSetOnClickListener(this, activity_title_layout_backimg, "activity_title_layout_titlename");
		// The first button is registered with only the phone field, and the save button with both
		// the phone and verification fields. Each uses its own string key.
		new POQDViewSetOnClickListener(this, activity_binding_phone_layout_button, activity_binding_phone_layout_editText_telephone, "activity_binding_phone_layout_button");
		new POQDViewSetOnClickListener(this, activity_binding_phone_layout_save_button, activity_binding_phone_layout_editText_telephone, activity_binding_phone_layout_editText_verification, "activity_binding_phone_layout_save_button");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		case KeyEvent.KEYCODE_MENU:
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}
