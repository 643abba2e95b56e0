/*
 * Runs phone-number registration: the user types a phone number, an SMS code and a password and
 * ticks the agreement checkbox, and the commit button is enabled only while all three fields have
 * text and the box is checked. The code button validates the phone and asks the controller for a
 * code. The commit button copies the fields into phone/code/password, validates them and calls
 * registerByPhone. Replies come back through onRequestStart, onRequestFinish and onRequestFail,
 * which show or hide progress, write tips into tipsView, start the resend countdown and save the
 * user. Email registration is opened for a result, and its RESULT_OK closes this screen too.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.manager.usercenter.UserCenterManager;
import com.torrato.www.manager.usercenter.Utils.ViewUtils;
import com.torrato.www.manager.usercenter.controller.UserCenterResultListener;
import com.torrato.www.manager.usercenter.controller.UserCenterWebController;
import com.torrato.www.manager.usercenter.entry.UserCenterResponse;
import com.torrato.www.manager.usercenter.entry.UserCenterResult;

public class PhoneRegisterActivity extends RegisterActivity implements
		View.OnClickListener, UserCenterResultListener {
	/**
	 * Written into tipsView by checkPhone: the first when the phone is empty, the second when
	 * StringUtils.isPhoneRight rejects it.
	 */
	private static final String PHONE_IS_NULL = "请输入手机号!";
	private static final String PHONE_NOT_RIGHT = "请输入正确的手机号!";

	private static final String MESSAGE_IS_NULL = "请填写验证码!";

	/**
	 * Built in initViews with this activity as both context and listener, so its replies arrive in
	 * this class's onRequest callbacks.
	 */
	private UserCenterWebController controller;

	private ImageView nameDelete, messageDelete;
	private ImageView passwordMode;
	private View phone_lay, password_lay, message_lay;

	private Button mCommitView;
	private TextView tipsView;
	private CheckBox cb;
	private TextView mProtocolView;
	private AutoCompleteTextView mPhone;
	private Button mMessage;
	private EditText mCode;
	private EditText mPassword;
	private Button btnToEmailRegister;

	/**
	 * Taken from the fields at click time, so doCommit and doSendMessage validate the text as it
	 * was when the button was pressed.
	 */
	private String phone;
	private String code;
	private String password;

	/**
	 * Started only after a code-send reply of "success"; it keeps the code button disabled until
	 * it finishes.
	 */
	private TimeCount time;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.progress_status3);

		hideNextBtn();

		initViews();
		setListenner();
	}

	@Override
	protected void back() {
		// Back presses are ignored while progress_layout is visible, and the back statistic is
		// recorded only when back goes ahead.
		if (progress_layout.getVisibility() != View.VISIBLE) {
			StatisticUtils.setClickDb(
					"REG_BACK_BTN",
					StatisticsConstants.getPublicParams());
			super.back();
		}
	}

	@Override
	protected void next() {

	}

	private void initViews() {
		mPhone = (AutoCompleteTextView) findViewById(R.id.play_cover);
		mMessage = (Button) findViewById(R.id.search_back);
		tipsView = (TextView) findViewById(R.id.reply_bottom_bar_setting);
		mCode = (EditText) findViewById(R.id.speech);
		mPassword = (EditText) findViewById(R.id.img_anim);
		mProtocolView = (TextView) findViewById(R.id.iv_search_audio);
		mCommitView = (Button) findViewById(R.id.hot_key1);
		// Starts disabled; the checkbox listener and three text watchers below re-enable it only
		// when phone, password and code are non-empty and cb is checked.
		mCommitView.setEnabled(false);
		btnToEmailRegister = (Button) findViewById(R.id.searchBg);
		cb = (CheckBox) findViewById(R.id.voiceNumTv);

		nameDelete = (ImageView) findViewById(R.id.img_container);
		messageDelete = (ImageView) findViewById(R.id.search_del);
		passwordMode = (ImageView) findViewById(R.id.play_icon);
		phone_lay = (View) findViewById(R.id.reply_bottom_bar_back);
		password_lay = (View) findViewById(R.id.stop_cover);
		message_lay = (View) findViewById(R.id.view);

		changePasswordMode(passwordMode, mPassword, false);

		// 120000 ms in total with a tick every 1000 ms, so onTick shows the whole seconds left on
		// the code button.
		time = new TimeCount(120000, 1000);

		mCommitView.setOnClickListener(this);
		mCommitView.setSelected(true);
		mProtocolView.setOnClickListener(this);
		mMessage.setOnClickListener(this);
		btnToEmailRegister.setOnClickListener(this);
		// Repeats the enable rule of the text watchers, because ticking or unticking the box alone
		// must also update the commit button.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				String userName = mPhone.getText().toString();
				String pwd = mPassword.getText().toString();
				String msgCode = mCode.getText().toString();

				if (isChecked && CheckUtils.isNoEmptyStr(userName)
						&& CheckUtils.isNoEmptyStr(pwd)
						&& CheckUtils.isNoEmptyStr(msgCode)) {
					mCommitView.setEnabled(true);
				} else {
					mCommitView.setEnabled(false);
				}

			}
		});

		controller = new UserCenterWebController(this, this);

	}

	private void setListenner() {
		nameDelete.setOnClickListener(this);
		messageDelete.setOnClickListener(this);
		passwordMode.setOnClickListener(this);

		mPhone.addTextChangedListener(new TextWatcher() {
			// Set in onTextChanged and read in afterTextChanged to show or hide the clear icon;
			// this relies on onTextChanged running first for each edit.
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (temp.length() > 0) {
					nameDelete.setVisibility(View.VISIBLE);
				} else {
					nameDelete.setVisibility(View.GONE);
				}

				String userName = mPhone.getText().toString();
				String pwd = mPassword.getText().toString();
				String msgCode = mCode.getText().toString();

				if (cb.isChecked() && CheckUtils.isNoEmptyStr(userName)
						&& CheckUtils.isNoEmptyStr(pwd)
						&& CheckUtils.isNoEmptyStr(msgCode)) {
					mCommitView.setEnabled(true);
				} else {
					mCommitView.setEnabled(false);
				}

			}
		});

		mPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (CheckUtils.isNoEmptyStr(mPhone.getText().toString())) {
						nameDelete.setVisibility(View.VISIBLE);
					} else {
						nameDelete.setVisibility(View.GONE);
					}
				} else {
					// Losing focus validates the number at once, so a bad phone shows a tip before
					// commit; the result is ignored here and the clear icon is hidden.
					String name = mPhone.getText().toString();
					checkPhone(name);
					nameDelete.setVisibility(View.GONE);
				}

				phone_lay.setSelected(hasFocus);

			}
		});

		mPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The password is checked with the new text here and again in afterTextChanged,
				// with tipsView as the target both times.
				checkPassword(tipsView, s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				checkPassword(tipsView, mPassword.getText().toString());

				String userName = mPhone.getText().toString();
				String pwd = mPassword.getText().toString();
				String msgCode = mCode.getText().toString();

				if (cb.isChecked() && CheckUtils.isNoEmptyStr(userName)
						&& CheckUtils.isNoEmptyStr(pwd)
						&& CheckUtils.isNoEmptyStr(msgCode)) {
					mCommitView.setEnabled(true);
				} else {
					mCommitView.setEnabled(false);
				}

			}
		});

		mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				password_lay.setSelected(hasFocus);

			}
		});

		mCode.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (temp.length() > 0) {
					messageDelete.setVisibility(View.VISIBLE);
				} else {
					messageDelete.setVisibility(View.GONE);
				}

				String userName = mPhone.getText().toString();
				String pwd = mPassword.getText().toString();
				String msgCode = mCode.getText().toString();

				if (cb.isChecked() && CheckUtils.isNoEmptyStr(userName)
						&& CheckUtils.isNoEmptyStr(pwd)
						&& CheckUtils.isNoEmptyStr(msgCode)) {
					mCommitView.setEnabled(true);
				} else {
					mCommitView.setEnabled(false);
				}

			}
		});
		mCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// The code row is highlighted while focused; its clear icon shows only while
				// focused with text present.
				message_lay.setSelected(hasFocus);

				if (hasFocus) {
					if (CheckUtils.isNoEmptyStr(mCode.getText().toString())) {
						messageDelete.setVisibility(View.VISIBLE);
					} else {
						messageDelete.setVisibility(View.GONE);
					}
				} else {
					messageDelete.setVisibility(View.GONE);
				}

			}
		});
	}

	/**
	 * Returns true only for a non-empty number accepted by isPhoneRight, then hides and empties
	 * tipsView; otherwise it shows a warning. tipsView is shared, so each later check overwrites
	 * the earlier message.
	 */
	private boolean checkPhone(String name) {
		boolean valid = false;

		if (CheckUtils.isEmptyStr(name)) {
			ViewUtils.showTipsWarning(tipsView);
			tipsView.setText(PHONE_IS_NULL);
		} else if (!StringUtils.isPhoneRight(name)) {
			ViewUtils.showTipsWarning(tipsView);
			tipsView.setText(PHONE_NOT_RIGHT);
		} else {
			tipsView.setVisibility(View.INVISIBLE);
			tipsView.setText("");
			valid = true;
		}

		return valid;

	}

	/**
	 * Checks only that the code is non-empty; its format is left to the server.
	 */
	private boolean checkMessage(String message) {
		boolean valid = false;
		if (CheckUtils.isEmptyStr(message)) {
			ViewUtils.showTipsWarning(tipsView);
			tipsView.setText(MESSAGE_IS_NULL);
		} else {
			tipsView.setVisibility(View.INVISIBLE);
			tipsView.setText("");
			valid = true;
		}

		return valid;

	}

	@Override
	protected View getCenterView() {
		// Both layouts must contain every id looked up in initViews, or the casts there get null
		// views.
		return isNightMode ? inflater.inflate(R.layout.search_bar_layout, null)
				: inflater.inflate(R.layout.search_bar, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.img_container:
			mPhone.setText("");
			break;

		case R.id.play_icon:
			isHiden = !isHiden;
			changePasswordMode(passwordMode, mPassword, true);
			break;
		case R.id.search_back:
			// Disabled at once so repeated taps send one request. It is re-enabled when the phone
			// is invalid, on a "fail" or "to_check" reply, by onRequestFail, or when the timer
			// ends.
			mMessage.setEnabled(false);
			StatisticUtils.setClickDb(
					"REG_VFY_BTN",
					StatisticsConstants.getPublicParams());

			phone = mPhone.getText().toString();

			doSendMessage();
			break;
		case R.id.search_del:
			mCode.setText("");
			break;
		case R.id.iv_search_audio:
			Intent intent = new Intent(this, ProtocolActivity.class);
			intent.putExtra("intent_name", "register");
			startActivity(intent);
			overridePendingTransition(R.anim.common_in_from_right,
					R.anim.common_out_to_left);
			break;
		case R.id.hot_key1:
			// Disabled during submission. doCommit re-enables it when a local check fails, and
			// both reply callbacks re-enable it for type 12.
			mCommitView.setEnabled(false);
			phone = mPhone.getText().toString();
			code = mCode.getText().toString();
			password = mPassword.getText().toString();
			doCommit();
			break;
		case R.id.searchBg:
			StatisticUtils.setClickDb(
					"REG_MAIL_BTN",
					StatisticsConstants.getPublicParams());

			Intent emailIntent = new Intent(getApplicationContext(),
					EmailRegisterActivity.class);
			// Request code 4 is the one onActivityResult matches.
			startActivityForResult(emailIntent, 4);
			overridePendingTransition(R.anim.common_in_from_right,
					R.anim.common_out_to_left);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 4:
			// Only RESULT_OK is passed on. This screen then also reports RESULT_OK and closes
			// through super.back(), which skips this class's back statistic.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				super.back();
			}
			break;

		default:
			break;
		}
	};

	private void doCommit() {
		// && stops at the first failing check, so only that check's tip stays visible. For
		// example, with an empty phone and an empty code only PHONE_IS_NULL shows. An unticked cb
		// shows no tip and just re-enables commit.
		if (checkPhone(phone) && checkPassword(tipsView, password)
				&& checkMessage(code) && cb.isChecked()) {
			controller.registerByPhone(phone, password, code);
		} else {
			mCommitView.setEnabled(true);
		}
	}

	private void doSendMessage() {
		if (!checkPhone(phone)) {
			mMessage.setEnabled(true);
		} else {
			controller.getVerfyCode(phone, 0);
		}
	}

	@Override
	public void onRequestStart(String msg) {
		// While progress is shown, back() does nothing.
		showProgress();
	}

	@Override
	public void onRequestFinish(int type, UserCenterResult result) {

		hideProgress();
		switch (type) {
		// Type 12 re-enables commit whatever the outcome. "success" with a response saves the user
		// with "2" and closes with RESULT_OK 2000 ms after the toast. "fail" or "to_check" shows
		// the server's errorMsg if there is one. Any other or empty result goes to onRequestFail.
		case 12:
			mCommitView.setEnabled(true);

			String resultCodePhone = result.getResult();
			UserCenterResponse responsePhone = result.getResponseObj();
			if (!TextUtils.isEmpty(resultCodePhone)) {
				if (resultCodePhone.equals("success")
						&& responsePhone != null) {
					UserCenterManager.saveUser(getApplicationContext(),
							responsePhone, "2");
					StatisticUtils.setClickDb(
							"REG_PHONE_SUCCESS",
							StatisticsConstants.getPublicParams());
					showMyToast("注册成功");
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							setResult(RESULT_OK);
							finish();
						}
					}, 2000);
				} else if (resultCodePhone.equals("fail")
						|| resultCodePhone.equals("to_check")) {
					if (responsePhone != null
							&& CheckUtils.isNoEmptyStr(responsePhone
									.getErrorMsg())) {
						ViewUtils.showTipsWarning(tipsView);
						tipsView.setText(responsePhone.getErrorMsg());
					}
				} else {
					// 4000 matches no statusCode case in onRequestFail, so it only hides progress
					// and re-enables the button for this type.
					onRequestFail(type, 4000);
				}
			} else {
				onRequestFail(type, 4000);
			}
			break;
		// Type 15 on "success" starts the timer and does not re-enable the code button;
		// TimeCount.onFinish does that after 120 s. "fail" or "to_check" re-enables it at once so
		// the user can retry.
		case 15:
			String resultCodeCode = result.getResult();
			UserCenterResponse responseCode = result.getResponseObj();
			if (!TextUtils.isEmpty(resultCodeCode)) {
				if (resultCodeCode.equals("success")) {
					StatisticUtils.setClickDb(
							"REG_VFY_SUCCESS",
							StatisticsConstants.getPublicParams());
					ViewUtils.showTipsDown(tipsView);
					tipsView.setText("验证码发送成功");
					time.start();
				} else if (resultCodeCode.equals("fail")
						|| resultCodeCode.equals("to_check")) {
					mMessage.setEnabled(true);
					if (responseCode != null
							&& CheckUtils.isNoEmptyStr(responseCode
									.getErrorMsg())) {
						ViewUtils.showTipsWarning(tipsView);
						tipsView.setText(responseCode.getErrorMsg());
					}
				} else {
					onRequestFail(type, 4000);
				}

			} else {
				onRequestFail(type, 4000);
			}
			break;
		}

	}

	@Override
	public void onRequestFail(int type, int statusCode) {
		hideProgress();
		// Only status 2000 writes a message; every other code only hides progress and re-enables
		// the button tied to type 12 or 15.
		switch (statusCode) {
		case 2000:
			ViewUtils.showTipsWarning(tipsView);
			tipsView.setText(getString(R.string.evaluate_dissatify));
			break;

		default:
			break;
		}
		switch (type) {
		case 12:
			mCommitView.setEnabled(true);
			break;
		case 15:
			mMessage.setEnabled(true);
			break;

		}

	}

	/**
	 * An inner, non-static class, so its callbacks can reach mMessage directly.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// Restores the code button's label and lets a new code be requested.
			mMessage.setText(R.string.user_save_text);
			mMessage.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick disables the button again, so it stays off for the whole countdown; with
			// 65400 ms left the label ends in "(65)".
			mMessage.setEnabled(false);
			mMessage.setText(getString(R.string.reset_password_succeed) + "("
					+ millisUntilFinished / 1000 + ")");
		}
	}
}
