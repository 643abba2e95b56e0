/*
 * Shows the feedback form: a back image, a content field, a contact field and a submit button. The
 * submit behaviour is set up by POQDViewSetOnClickListener, which receives the button, its string
 * key and both fields.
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

public class POQDFeedBackActivity extends POQDBaseActivity {

	@ViewInject(id=R.id.activity_title_layout_titlename)
	TextView activity_title_layout_titlename;
	@ViewInject(id=R.id.activity_title_layout_backimg)
	ImageView activity_title_layout_backimg;
	
	@ViewInject(id=R.id.activity_feedback_layout_context)
	EditText activity_feedback_layout_context;
	@ViewInject(id=R.id.activity_feedback_layout_information)
	EditText activity_feedback_layout_information;
	@ViewInject(id=R.id.activity_feedback_layout_submit_button)
	Button activity_feedback_layout_submit_button;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_layout);
		ActivityManager.getInstance().addActivity(this);
		activity_title_layout_titlename.setText("意见反馈");
		activity_title_layout_backimg.setVisibility(View.VISIBLE);
		
		new POQDViewSetOnClickListener(this, activity_title_layout_backimg, "activity_title_layout_titlename");
		// This overload takes the key before the views and ends with an explicit null, unlike the
		// back-image registration above, which passes only the view and key.
		new POQDViewSetOnClickListener(this, activity_feedback_layout_submit_button, "activity_feedback_layout_submit_button", activity_feedback_layout_context, activity_feedback_layout_information, null);
		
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
