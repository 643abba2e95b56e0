/*
 * Sends the feedback text and contact entered by the user to the server. On success it clears both
 * fields, shows a toast and closes the feedback screen with a slide animation. The activity and
 * the two input views are taken from FeedBackAct in the constructor. submit reads the current
 * values through act each time it is called.
 */
package com.torrato.www.activity.controller;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.torrato.www.action.web.PostFeedbakByWeb;
import com.torrato.www.activity.R;
import com.torrato.www.activity.act.FeedBackAct;
import com.torrato.www.activity.ui.FeedbackActivity;
import com.torrato.www.controller.ActionController;
import com.torrato.www.controller.IResultListener;

import java.util.HashMap;
import java.util.Map;

public class SubmitFeedBackController {

	private FeedbackActivity context;
	private FeedBackAct act;
	private EditText mContactView;
	private AutoCompleteTextView mFeedContent;

	public SubmitFeedBackController(FeedBackAct act) {
		super();
		this.act = act;
		context = act.getContext();
		mFeedContent = act.getmFeedContent();
		mContactView = act.getmContactView();

	}

	/**
	 * 提交反馈内容
	 * 
	 */
	public void submit() {
		// The values come from the act's getters at submit time. No emptiness check happens here,
		// so empty strings are posted as they are.
		String contacts = act.getContact();
		String feed = act.getFeed();
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("content", feed);
		params.put("contact", contacts);
		FeedBackResultListener resultListener = new FeedBackResultListener();
		ActionController.postWeb(context, PostFeedbakByWeb.class, params,
				resultListener);

	}

	class FeedBackResultListener implements IResultListener {

		@Override
		public void onStart() {

		}

		@Override
		public void onFinish(Map<String, Object> result) {
			mFeedContent.setText("");
			mContactView.setText("");
			Toast.makeText(context, R.string.font_text_0,
					Toast.LENGTH_SHORT).show();
			// overridePendingTransition is called right after finish so that the closing screen
			// uses the given enter and exit animations.
			context.finish();
			context.overridePendingTransition(R.anim.common_in_from_right,
					R.anim.common_out_to_left);
		}

		@Override
		public void onFail(int statusCode) {
			// Status 2000 shows one message. Every other code shows the feedback-failed string,
			// and the screen stays open so the input remains.
			if (2000 == statusCode) {
				Toast.makeText(context,
						R.string.evaluate_dissatify, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(context,
						R.string.text_setting_feedback, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void isHasMoreData(boolean hasMoreData) {
		}

	}

}
