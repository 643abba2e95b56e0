/*
 * Collects feedback text and an optional contact, keeps both in FeedBackAct as the user types, and
 * submits them through SubmitFeedBackController. getCenterView inflates the day or night layout
 * and captures the submit button, initViews takes the input views from the act and disables the
 * button, and setListener wires the watchers and the click. The feedback watcher enables the
 * button while there is text and refreshes the counter. commit creates the controller on first use
 * and reuses it for later submits.
 */
package com.torrato.www.activity.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.pdframework.util.CheckUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.act.FeedBackAct;
import com.torrato.www.activity.controller.SubmitFeedBackController;

/**
 * 意见反馈
 */
public class FeedbackActivity extends MActivity {

	private EditText mContactView;
	private AutoCompleteTextView mFeedContent;
	private TextView mRemainCount;
	/**
	 * Caps feedback length through the input filter and sets the denominator of the counter text.
	 */
	private int ContentTextSize = 1000;
	private Button btn_feed;

	/**
	 * Owns the input views and receives the typed feedback and contact; the controller is built
	 * from it, so it submits what is stored here.
	 */
	private FeedBackAct act;

	private String feed;
	private String contact;

	private SubmitFeedBackController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		act = new FeedBackAct(this);
		initViews();
		setListener();
	}

	private void initViews() {
		mFeedContent = act.getmFeedContent();
		mContactView = act.getmContactView();
		mRemainCount = act.getRemainCount();
		setTitle(R.string.user_agreement);
		hideNextBtn();
		// Stays disabled until the feedback watcher sees non-empty text.
		btn_feed.setEnabled(false);
	}

	private void setListener() {
		mFeedContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(ContentTextSize) });
		mFeedContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				String content = mFeedContent.getText().toString();

				// Re-evaluated on every edit, so deleting all text disables the button again.
				if (CheckUtils.isNoEmptyStr(content)) {
					btn_feed.setEnabled(true);
				} else {
					btn_feed.setEnabled(false);
				}

				feed = s.toString();
				// Copied on every change so the act always holds the latest text when the
				// controller submits.
				act.setFeed(feed);
				mRemainCount.setText(s.length() + "/" + ContentTextSize);
			}
		});

		mContactView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				contact = s.toString();
				act.setContact(contact);
			}
		});

		btn_feed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				commit();
			}
		});
	}

	@Override
	protected View getCenterView() {
		View centerView = null;
		if (isNightMode) {
			centerView = inflater.inflate(R.layout.feedback_layout_night, null);
		} else {
			centerView = inflater.inflate(R.layout.feedback_layout, null);
		}

		// The only place btn_feed is assigned; initViews and setListener use it afterwards.
		btn_feed = (Button) centerView.findViewById(R.id.remain_count);
		return centerView;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void next() {

	}

	/**
	 * 提交反馈
	 */
	private void commit() {
		// Checks the feedback again on submit, even though the button is disabled while the text
		// is empty.
		if (CheckUtils.isEmptyStr(feed)) {
			Toast.makeText(this, R.string.feedback_submit_success, Toast.LENGTH_SHORT).show();
		} else {
			// Created once on the first non-empty submit and reused for every later one.
			if (null == controller) {
				controller = new SubmitFeedBackController(act);
			}

			controller.submit();
		}
	}

}
