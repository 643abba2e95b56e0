/*
 * Runs email sign-up on top of RegisterActivity's shared form helpers. The commit button is
 * enabled only while the agreement box is checked and both the email and password fields are
 * non-empty, a test repeated in the checkbox listener and both text listeners. Pressing it
 * disables the button, validates the email and then the password, and sends registerByEmail
 * through UserCenterWebController. This screen is that controller's listener, so onRequestStart,
 * onRequestFinish and onRequestFail drive the progress view, re-enable the button and report the
 * outcome in tipsView. Success shows a toast and ends the screen with RESULT_OK two seconds later.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.os.Bundle;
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
import com.torrato.www.manager.usercenter.Utils.ViewUtils;
import com.torrato.www.manager.usercenter.controller.UserCenterResultListener;
import com.torrato.www.manager.usercenter.controller.UserCenterWebController;
import com.torrato.www.manager.usercenter.entry.UserCenterResponse;
import com.torrato.www.manager.usercenter.entry.UserCenterResult;

public class EmailRegisterActivity extends RegisterActivity implements View.OnClickListener, UserCenterResultListener{

	private static final String EMAIL_IS_NULL = "请输入邮箱账号!";
	private static final String EMAIL_NOT_RIGHT = "请输入正确的邮箱账号!";
	
	private AutoCompleteTextView mEmal;
	private EditText mPassword;
	private TextView mProtocolView;
	private Button mCommitView;
	private CheckBox cb;
	private ImageView emailDelete, passwordMode;
	private Button email_to_phone;
	private View email_lay, password_lay;
	
	/**
	 * Created at the end of initViews with this activity as both its context and its result
	 * listener.
	 */
	private UserCenterWebController colltroller;
	
	private String email, password;
	private TextView tipsView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.email_register_text_);
		hideNextBtn();
		initViews();
	}


	private void initViews(){
		mEmal = (AutoCompleteTextView) findViewById(R.id.register_phone_line);
		mPassword = (EditText) findViewById(R.id.register_phone_cb);
		mProtocolView = (TextView) findViewById(R.id.register_phone_to_email);
		mCommitView = (Button) findViewById(R.id.release_rules_for_questions_agree_btn);
		// Starts disabled because both fields start empty.
		mCommitView.setEnabled(false);
		cb = (CheckBox) findViewById(R.id.register_phone_commit);
		tipsView = (TextView) findViewById(R.id.register_phone_message_lay);
		emailDelete = (ImageView) findViewById(R.id.register_phone_icon);
		passwordMode = (ImageView) findViewById(R.id.register_phone_message);
		email_lay = findViewById(R.id.register_message);
		password_lay = findViewById(R.id.phone_layout_message_delete);
		
		email_to_phone = (Button) findViewById(R.id.release_rules_for_questions_disagree_btn);
		
		changePasswordMode(passwordMode, mPassword, false);
		
		emailDelete.setOnClickListener(this);
		passwordMode.setOnClickListener(this);
		mCommitView.setOnClickListener(this);
		mProtocolView.setOnClickListener(this);
		email_to_phone.setOnClickListener(this);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				String userName = mEmal.getText().toString();
				String pwd = mPassword.getText().toString();
				// Uses the same enabling rule as the two text watchers below, so ticking or
				// unticking the box updates the button without further typing.
				if(isChecked && CheckUtils.isNoEmptyStr(userName) && CheckUtils.isNoEmptyStr(pwd)){
					mCommitView.setEnabled(true);
				}else{
					mCommitView.setEnabled(false);
				}
			}
		});
		
		mEmal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				email_lay.setSelected(hasFocus);
				if(hasFocus){
					if(CheckUtils.isNoEmptyStr(mEmal.getText().toString())){
						emailDelete.setVisibility(View.VISIBLE);
					}else{
						emailDelete.setVisibility(View.GONE);
					}
					
				}else{
					// Leaving the email field validates it, so an empty or malformed address shows
					// its warning in tipsView before the user presses commit.
					checkEmail(mEmal.getText().toString());
					emailDelete.setVisibility(View.GONE);
				}
			}
		});
		
		mEmal.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Kept for afterTextChanged, which TextWatcher calls after onTextChanged for the
				// same edit.
				temp = s;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(temp.length() > 0){
					emailDelete.setVisibility(View.VISIBLE);
					
				}else{
					emailDelete.setVisibility(View.GONE);
				}
				String userName = mEmal.getText().toString();
				String pwd = mPassword.getText().toString();
				if(cb.isChecked() && CheckUtils.isNoEmptyStr(userName) && CheckUtils.isNoEmptyStr(pwd)){
					mCommitView.setEnabled(true);
				}else{
					mCommitView.setEnabled(false);
				}
			}
		});
		
		mPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// checkPassword runs on every change here and again in afterTextChanged, each time
				// against tipsView.
				checkPassword(tipsView, s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				checkPassword(tipsView, mPassword.getText().toString());
				String userName = mEmal.getText().toString();
				String pwd = mPassword.getText().toString();
				if(cb.isChecked() && CheckUtils.isNoEmptyStr(userName) && CheckUtils.isNoEmptyStr(pwd)){
					mCommitView.setEnabled(true);
				}else{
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
		
		colltroller = new UserCenterWebController(this, this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.register_phone_icon:
				mEmal.setText("");
				break;
			case R.id.register_phone_message:
				// isHiden belongs to the base class; it is flipped before changePasswordMode is
				// called with true.
				isHiden = !isHiden;
				changePasswordMode(passwordMode, mPassword, true);
				break;
			case R.id.register_phone_to_email:
				Intent intent = new Intent(this, ProtocolActivity.class);
				intent.putExtra("intent_name", "register");
				startActivity(intent);
				overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				break;
			case R.id.release_rules_for_questions_agree_btn:
				// Disabled at once so a second tap cannot send another request; doCommit,
				// onRequestFinish or onRequestFail turn it back on.
				mCommitView.setEnabled(false);
				email = mEmal.getText().toString();
				password = mPassword.getText().toString();
				doCommit();
				break;
			case R.id.release_rules_for_questions_disagree_btn:
				super.back();
				break;
	
			default:
				break;
		}
	}

	/**
	 * Each failing case shows the warning style with its own message; only a non-empty address
	 * that StringUtils.isEmailRight accepts hides and clears tipsView and returns true.
	 */
	private boolean checkEmail(String name) {
		boolean isCanable = false;
		if(CheckUtils.isEmptyStr(name)){
			ViewUtils.showTipsWarning(tipsView);
			tipsView.setText(EMAIL_IS_NULL);
		}else if(!StringUtils.isEmailRight(name)){
			ViewUtils.showTipsWarning(tipsView);
			tipsView.setText(EMAIL_NOT_RIGHT);
		}else{
			tipsView.setVisibility(View.INVISIBLE);
			tipsView.setText("");
			isCanable = true;
		}
		return isCanable;
	}
	
	private void doCommit(){
		// The && short-circuits, so checkPassword does not run while the email is empty or
		// rejected.
		if(checkEmail(email) && checkPassword(tipsView, password)){
			colltroller.registerByEmail(email, password);
		}else{
			// Validation failed, so the button disabled in onClick is re-enabled for another try.
			mCommitView.setEnabled(true);
		}
	}
	
	@Override
	protected void back() {
		// Back is ignored while progress_layout is visible.
		if(progress_layout.getVisibility() != View.VISIBLE)
			super.back();
	}
	
	@Override
	protected void next() {
		
	}


	@Override
	protected View getCenterView() {

		 // Chooses the layout by the inherited isNightMode flag.
		 return isNightMode ? inflater.inflate(R.layout.search_audio_layout, null) :
			 inflater.inflate(R.layout.row_other_video_source_item, null);
	}


	@Override
	protected View getBottomView() {

		return null;
	}


	@Override
	public void onRequestStart(String msg) {
		showProgress();
	}


	@Override
	public void onRequestFinish(int type, UserCenterResult result) {
		hideProgress();
		mCommitView.setEnabled(true);
		String resultCode = result.getResult();
		UserCenterResponse responseObj = result.getResponseObj();
		// An empty result code only hides progress and re-enables the button, with no message.
		if(!TextUtils.isEmpty(resultCode)){
			if(resultCode.equals("success")){
				StatisticUtils.setClickDb("REG_MAIL_SUCCESS", StatisticsConstants.getPublicParams());
				showMyToast(getString(R.string.user_login_username_hint));
				// The toast stays up for two seconds before the screen returns RESULT_OK to its
				// caller and finishes.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						setResult(RESULT_OK);
						finish();
					}
				}, 2000);
			}else if(resultCode.equals("fail") || resultCode.equals("to_check")){
				// Both fail and to_check show the server's error message only when one was
				// returned; otherwise tipsView is left unchanged.
				if(responseObj != null && CheckUtils.isNoEmptyStr(responseObj.getErrorMsg())){
					ViewUtils.showTipsWarning(tipsView);
					tipsView.setText(responseObj.getErrorMsg());
				}
			}else{
				// Any other code is reported as status 4000, which shows the generic
				// registration-failure text.
				onRequestFail(type, 4000);
			}
		}
	}


	@Override
	public void onRequestFail(int type, int statusCode) {
		hideProgress();
		mCommitView.setEnabled(true);
		// 2000 and 4000 each show a warning; any other status code only hides progress and
		// re-enables the button.
		switch (statusCode) {
			case 2000:
				ViewUtils.showTipsWarning(tipsView);
				tipsView.setText(getString(R.string.evaluate_dissatify));
				break;
			case 4000:
				ViewUtils.showTipsWarning(tipsView);
				tipsView.setText("注册失败");
				break;

			default:
				break;
		}
	}

}
