/*
 * Runs a two-step password recovery screen whose steps are tracked by isFirstStep. In step one the
 * user enters an account, and the commit button checks it as an email (if it contains "@") or as a
 * phone number, then asks the controller to check the account (result type 19). An email account
 * then requests a recovery mail (type 23). A phone account reveals the code and password fields
 * and switches to step two, where the code button requests an SMS code (type 15) and starts a
 * 120-second countdown, and commit submits the new password (type 21). Every server reply comes
 * back through the UserCenterResultListener callbacks, and onActivityResult and back() both return
 * the screen to step one.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.manager.usercenter.Utils.ViewUtils;
import com.torrato.www.manager.usercenter.controller.UserCenterResultListener;
import com.torrato.www.manager.usercenter.controller.UserCenterWebController;
import com.torrato.www.manager.usercenter.entry.UserCenterResponse;
import com.torrato.www.manager.usercenter.entry.UserCenterResult;

public class NewFindPasswordActivity extends MActivity implements UserCenterResultListener {

	private static final String PASSWORD_IS_NULL = "请填写密码!";
	private static final String PASSWORD_NOT_RIGHT = "密码为6-16位数字或字母!";
	/**
	 * 密码修改框
	 */
	private View newPass_lay;
	private View rePass_lay;
	private EditText newPassView;
	private EditText rePassView;
	private ImageView newPasswordToggleMode;
	private ImageView rePasswordToggleMode;

	private EditText eMailView;
	private Button commitView;
	private TextView tipsView;
	private ImageView find_delete;
	private Button getCode;
	private EditText codeView;
	private ImageView find_phone_dlete;
	private View find_password_code_layout;
	private View find_password_lay;
	/**
	 * 计时
	 */
	private TimeCount time;
	/**
	 * 手机找回密码布局
	 */
	private RelativeLayout phoneLayout;
	/**
	 * Starts as the "intent_name" intent extra and is overwritten with the typed account each time
	 * step one is committed.
	 */
	private String email;
	/**
	 * 用户名布局
	 */
	private LinearLayout userNameLayout;
	private TextView tvUserName;
	private String code;

	/**
	 * Account type codes passed to the controller's username check; reType keeps whichever was
	 * sent so the type-19 result can choose the email or phone path.
	 */
	public static final String REG_TYPE_EMAIL = "1";
	public static final String REG_TYPE_PHONE= "2";
	private boolean isEmail = false;
	private boolean isPhone = false;
	private boolean isNewPwdHide = true;
	private boolean isRePwdHide = true;
	/**
	 * Decides whether the commit button runs the account check or the password submit, and whether
	 * back() leaves the screen or resets it.
	 */
	private boolean isFirstStep = true;
	UserCenterWebController controller;
	private String reType;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		email = getIntent().getStringExtra("intent_name");
		// This activity is both the context and the result listener, so every request made through
		// this controller reports back to onRequestStart, onRequestFinish and onRequestFail below.
		controller = new UserCenterWebController(this,this);
		initViews();
		setListener();
	}

	private void initViews() {
		setTitle(R.string.user_message_code_null);
		
		userNameLayout = (LinearLayout) findViewById(R.id.contactEt);
		tvUserName = (TextView) findViewById(R.id.btn_feedbackid);
		find_password_lay = findViewById(R.id.find_passwprd_username_text);
		commitView = (Button) findViewById(R.id.find_password_phone_icon);
		// Stays disabled until the account watcher sees non-empty text.
		commitView.setEnabled(false);
		eMailView = (EditText) findViewById(R.id.find_password_lay);
		tipsView = (TextView) findViewById(R.id.find_passwprd_username_layout);
		// 删除找回密码
		find_delete = (ImageView) findViewById(R.id.find_password_layout_tips);
		// 获取验证码
		getCode = (Button) findViewById(R.id.find_mail);
		// 手机找回密码



		phoneLayout = (RelativeLayout) findViewById(R.id.find_layout_delete);
		// 验证码
		codeView = (EditText) findViewById(R.id.find_password_findword_message);
		// 找回密码删除验证码
		find_phone_dlete = (ImageView) findViewById(R.id.find_password_code_layout);
		// 验证码布局
		find_password_code_layout = findViewById(R.id.find_icon);
		// 计时器
		time = new TimeCount(120000, 1000);
		// Both password fields start masked; passing isChange as false keeps these initial calls
		// from recording show/hide click statistics.
		eMailView.setHint(R.string.user_nickname);

		newPass_lay = findViewById(R.id.media_actions);
		rePass_lay = findViewById(R.id.text2);
		newPassView = (EditText) findViewById(R.id.chronometer);
		rePassView = (EditText) findViewById(R.id.info);
		newPasswordToggleMode = (ImageView) findViewById(R.id.action_divider);
		rePasswordToggleMode = (ImageView) findViewById(R.id.text);
		changePasswordMode(newPasswordToggleMode, newPassView,isNewPwdHide, false);
		changePasswordMode(rePasswordToggleMode, rePassView,isRePwdHide, false);
		hideNextBtn();
	}

	private void setListener() {

		// 删除邮箱
		find_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				eMailView.setText("");
			}
		});
		// 提交

		commitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Step one: disable the button while the request runs, then choose email or phone
				// validation from the presence of "@" alone, so input containing "@" never goes
				// through the phone check.
				if (isFirstStep) {
					StatisticUtils.setClickDb("PWD_FIND_BTN", StatisticsConstants.getPublicParams());
					commitView.setEnabled(false);
					email = eMailView.getText().toString();
					isEmail = StringUtils.isEmailRight(email);
					isPhone = StringUtils.isPhoneRight(email);
					if (email.contains("@")) {
						if (!isEmail){
							// Invalid format: re-enable the button so the user can correct the
							// input and retry, and show the warning instead of sending a request.
							commitView.setEnabled(true);
							ViewUtils.showTipsWarning(tipsView);
							tipsView.setText(R.string.pull_to_refresh_from_bottom_refreshing_label);
						} else {
							tipsView.setVisibility(View.INVISIBLE);
							// Valid format: hide the tip and send the type-1 check; the button
							// stays disabled until onRequestFinish or onRequestFail re-enables it.
							checkUserName(email,REG_TYPE_EMAIL);
						}
					} else {
						if (!isPhone){
							commitView.setEnabled(true);
							ViewUtils.showTipsWarning(tipsView);
							tipsView.setVisibility(View.VISIBLE);
							tipsView.setText(R.string.pull_to_refresh_from_bottom_refreshing_label);
						} else {
							tipsView.setVisibility(View.INVISIBLE);
							checkUserName(email,REG_TYPE_PHONE);
						}
					}
				} else { //第2步 设置新密码
					StatisticUtils.setClickDb("PWD_FIND_PHONE_BTN", StatisticsConstants.getPublicParams());
					commitView.setEnabled(false);
					code = codeView.getText().toString();
					String newPass = newPassView.getText().toString();
					String rePass = rePassView.getText().toString();

					if (checkRePassword(tipsView,newPass,rePass)) {
						if (CheckUtils.isEmptyStr(code)) {
							ViewUtils.showTipsWarning(tipsView);
							tipsView.setText("请输入验证码");
							commitView.setEnabled(true);
						} else {
							// The account field still holds the phone number from step one, even
							// though its row is hidden, so it is sent as the phone.
							findPassWordByPhone(eMailView.getText().toString(),
									newPassView.getText().toString(),
									rePassView.getText().toString(), code);
						}
					}

				}
			}
		});
		// 找回密码昵称编辑框
		eMailView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 焦点改变
				find_password_lay.setSelected(hasFocus);
				// The delete icon shows only while this field has focus and holds text.
				if (hasFocus) {
					if (CheckUtils.isNoEmptyStr(eMailView.getText().toString())) {
						find_delete.setVisibility(View.VISIBLE);
					} else {
						find_delete.setVisibility(View.GONE);
					}
				} else {
					find_delete.setVisibility(View.GONE);
				}
			}
		});
		// 监听文字改变事件  账户名
		eMailView.addTextChangedListener(new TextWatcher() {
			// onTextChanged always runs before afterTextChanged, so temp holds the current text by
			// the time afterTextChanged reads it.
			private CharSequence temp; // 改变后的文本

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Commit is enabled exactly when the account text is non-empty; this also fires
				// when back() or onActivityResult clear the field, disabling the button again.
				commitView.setEnabled(CheckUtils.isNoEmptyStr(temp.toString()));

				if (CheckUtils.isEmptyStr(temp.toString())) {
					find_delete.setVisibility(View.GONE);
				} else {
					find_delete.setVisibility(View.VISIBLE);
				}

			}
		});

		// 验证码     监听文字改变事件
		codeView.addTextChangedListener(new TextWatcher() {
			private CharSequence temp; // 改变后的文本

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Commit needs all three step-two fields non-empty; for example, a typed code with
				// an empty confirmation field keeps it disabled.
				commitView.setEnabled((CheckUtils.isNoEmptyStr(newPassView.getText().toString()) 
						&& CheckUtils.isNoEmptyStr(rePassView.getText().toString())) && CheckUtils.isNoEmptyStr(codeView.getText().toString()));
				if (CheckUtils.isEmptyStr(temp.toString())) {
					find_phone_dlete.setVisibility(View.GONE);
				} else {
					find_phone_dlete.setVisibility(View.VISIBLE);
				}
			}
		});
		// 找回密码验证码编辑框
		codeView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 焦点改变
				find_password_code_layout.setSelected(hasFocus);
				if (hasFocus) {
					if (CheckUtils.isNoEmptyStr(codeView.getText().toString())) {
						find_phone_dlete.setVisibility(View.VISIBLE);
					} else {
						find_phone_dlete.setVisibility(View.GONE);
					}
				} else {
					find_phone_dlete.setVisibility(View.GONE);
				}
			}
		});

		// 新密码  监听文字改变事件
		newPassView.addTextChangedListener(new TextWatcher() {
			private CharSequence temp; // 改变后的文本

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				commitView.setEnabled((CheckUtils.isNoEmptyStr(newPassView.getText().toString()) 
						&& CheckUtils.isNoEmptyStr(rePassView.getText().toString())) && CheckUtils.isNoEmptyStr(codeView.getText().toString()));
			}
		});
		//新密码编辑框
		newPassView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 焦点改变
				newPass_lay.setSelected(hasFocus);
				// Validation runs only when the field loses focus and is non-empty; the match
				// check runs only once the other field also has text, so a half-filled form shows
				// no mismatch warning.
				if (!hasFocus) {
					if (CheckUtils.isNoEmptyStr(newPassView.getText().toString())) {
						checkPassword(tipsView,newPassView.getText().toString());
						if (CheckUtils.isNoEmptyStr(rePassView.getText().toString())){
							checkRePassword(tipsView,
									newPassView.getText().
									toString(), rePassView.getText().toString());
						}
					}
				}
			}
		});

		// 重新输入密码 监听文字改变事件
		rePassView.addTextChangedListener(new TextWatcher() {
			private CharSequence temp; // 改变后的文本

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				commitView.setEnabled((CheckUtils.isNoEmptyStr(newPassView.getText().toString()) 
						&& CheckUtils.isNoEmptyStr(rePassView.getText().toString())) && CheckUtils.isNoEmptyStr(codeView.getText().toString()));
			}
		});
		// 重新输入密码编辑框
		rePassView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 焦点改变
				rePass_lay.setSelected(hasFocus);
				if (!hasFocus) {
					if (CheckUtils.isNoEmptyStr(rePassView.getText().toString())) {
						checkPassword(tipsView,rePassView.getText().toString());
						if (CheckUtils.isNoEmptyStr(newPassView.getText().toString())){
							checkRePassword(tipsView,
									newPassView.getText().
									toString(), rePassView.getText().toString());
						}
					}
				}
			}
		});

		// 发送验证码
		getCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Disabled until the request returns: a type-15 fail or onRequestFail re-enables
				// it, and on success the countdown keeps it disabled until onFinish.
				getCode.setEnabled(false);
				sendShortMessage(eMailView.getText().toString());
			}
		});
		// 删除验证码
		find_phone_dlete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				codeView.setText("");
			}
		});

		newPasswordToggleMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Flips the stored state first, then applies it; isChange true makes
				// changePasswordMode record the show/hide statistic.
				isNewPwdHide = !isNewPwdHide;
				changePasswordMode(newPasswordToggleMode, newPassView,isNewPwdHide, true);
			}
		});

		rePasswordToggleMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				isRePwdHide = !isRePwdHide;
				changePasswordMode(rePasswordToggleMode, rePassView,isRePwdHide, true);
			}
		});

	}

	/**
	 * 检查用户名是否存在
	 * @param mail
	 */
	private void checkUserName(String mail ,String regType) {
		// Stored before the request so the asynchronous type-19 result knows which account type
		// was checked.
		reType = regType;
		controller.checkUserName(mail, regType);
	}

	/**
	 * 发送邮件
	 * @param address
	 */
	private void sendEmail(String address) {
		controller.findPwdByEmail(address);
	}


	/**
	 * 发送短信接口
	 * 
	 * @param phone
	 */
	protected void sendShortMessage(String phone) {
		// Result arrives as type 15 in onRequestFinish.
		controller.getVerfyCode(phone,1);
	}

	/**
	 * 手机找回密码，提交新密码
	 */
	protected void findPassWordByPhone(String phone, String newPass,String rePass,String phoneValidateCode) {
		// Rechecks the passwords itself and re-enables commit when they fail, since the caller
		// disabled it before calling.
		if (checkRePassword(tipsView,newPass,rePass)) { //检查密码
			controller.changePwdByPhoneNew(phone, newPass, phoneValidateCode);
		}else {
			commitView.setEnabled(true);
		}
	}



	/**
	 * 检查两次密码是否一致
	 * @param string1
	 * @param string2
	 * @return
	 */
	public boolean checkRePassword(TextView tipsView, String string1, String string2) {
		boolean result = false;
		// Each string must pass checkPassword first; with && the second is skipped if the first
		// fails, so the tip shows the first field's error. Equality is compared only after both
		// pass, e.g. "abc123" and "abc124" both pass the format check and then produce the
		// mismatch tip.
		if (checkPassword(tipsView, string1) && checkPassword(tipsView,string2)) {
			if (string1.equals(string2)) {
				result = true;
			}else{
				ViewUtils.showTipsWarning(tipsView);
				tipsView.setText("输入的确认密码不一致，请重新输入");
			}
		}
		return result;
	}

	/**
	 * check密码
	 *
	 * @param strNew
	 * @return
	 */
	public boolean checkPassword(TextView tipsView,String strNew) {
		boolean result = false;
		if (CheckUtils.isEmptyStr(strNew)){
			ViewUtils.showTipsWarning(tipsView);
			tipsView.setText(PASSWORD_IS_NULL);
		} else {
			// String.matches needs the whole string to match: "abc123" passes, "abc12" (five
			// characters) fails, and "abc_123" fails because of the underscore.
			String reg = "[a-zA-Z0-9]{6,16}";
			if (strNew.matches(reg)) {
				// A passing check also hides and clears any earlier tip, so a later successful
				// check wipes warnings left by another field.
				tipsView.setVisibility(View.INVISIBLE);
				tipsView.setText("");
				result = true;
			} else {
				ViewUtils.showTipsWarning(tipsView);
				tipsView.setText(PASSWORD_NOT_RIGHT);
			}
		}
		return  result;
	}

	/**
	 * 设置密码  暂时没用
	 * @param result
	 */
	private void settingPassWord(String result) {
	}

	/**
	 *  set密码状态
	 * @param passwordMode  切换状态
	 * @param mPassword     输入框
	 */
	public void changePasswordMode(final ImageView passwordMode, EditText mPassword,boolean isHiden,boolean isChange) {
		if (passwordMode == null || mPassword == null) {
			return;
		}

		// Hidden mode uses PasswordTransformationMethod to mask characters; shown mode uses
		// HideReturnsTransformationMethod to show plain text; the icon differs by night mode.
		if (isHiden) {
			if (isChange) {
				StatisticUtils.setClickDb("REG_HIDEPWD_BTN",
						StatisticsConstants.getPublicParams());
			}
			if (StyleManager.getInstance().isNightMode()){
				passwordMode.setImageResource(R.drawable.page_icon);
			}else {
				passwordMode.setImageResource(R.drawable.open_more);
			}
			mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		} else {
			if (isChange) {
				StatisticUtils.setClickDb("REG_SHOWPWD_BTN",
						StatisticsConstants.getPublicParams());
			}
			mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			if (StyleManager.getInstance().isNightMode()) {
				passwordMode.setImageResource(R.drawable.paper_icon_download_arrows_night);
			}else {
				passwordMode.setImageResource(R.drawable.paper_icon_download_arrows);
			}
		}

		// Puts the cursor at the end of the existing text after the mode switch, or at 0 when the
		// field is empty.
		if (CheckUtils.isEmptyStr(mPassword.getText().toString())) {
			mPassword.setSelection(0);
		} else {
			mPassword.setSelection(mPassword.getText().toString().length());
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 26 is the request code used when opening FindPwdSuccessAct after a phone reset (type 21)
		// or an email send (type 23).
		switch (requestCode) {
		case 26:
			// RESULT_OK closes this screen as well; result 10000 instead clears the account and
			// returns the screen to step one.
			if (resultCode == RESULT_OK) {
				finish();
				overridePendingTransition(R.anim.unhold, R.anim.unfade);
			} else if (resultCode == 10000) {
				eMailView.setText("");
				// 下一步
				commitView.setText("下一步");
				isFirstStep = true;
				commitView.setEnabled(false);
				userNameLayout.setVisibility(View.GONE);
				find_password_lay.setVisibility(View.VISIBLE);
				if (time != null) {
					// Called directly to restore the get-code button's label and enable it.
					time.onFinish();
				}
				phoneLayout.setVisibility(View.GONE);

				tipsView.setVisibility(View.INVISIBLE);
			}
			break;
		}
	}

	@Override
	protected View getCenterView() {
		// isNightMode and inflater come from MActivity; the night flag picks which layout becomes
		// the center view.
		return isNightMode ? inflater.inflate(R.layout.notification_template_media,
				null) : inflater.inflate(
						R.layout.notification_template_lines, null);
	}
	
	@Override
	protected View getBottomView() {
		return null;
	}
	@Override
	protected void back() {
		if (isFirstStep){
			// In step one the back press is ignored while progress_layout is visible, i.e. between
			// onRequestStart and the hideProgress call in a result callback.
			if (progress_layout.getVisibility()!=View.VISIBLE) {
				super.back();
			}
		}else {
			// In step two, back returns to step one instead of leaving: it hides the phone fields,
			// restores the account row, clears every input, and resets the commit button.
			newPass_lay.setVisibility(View.GONE);
			rePass_lay.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.GONE);
			isFirstStep = true;
			commitView.setText("下一步");
			commitView.setEnabled(false);
			userNameLayout.setVisibility(View.GONE);
			find_password_lay.setVisibility(View.VISIBLE);
			eMailView.setText("");
			newPassView.setText("");
			rePassView.setText("");
			codeView.setText("");
			if (time != null) {
				time.onFinish();
			}
			phoneLayout.setVisibility(View.GONE);
			tipsView.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onBackPressed() {
		back();
	}
	@Override
	protected void next() {
	}

    @Override
    public void onRequestStart(String msg) {
        // Called by the controller when a request begins; the progress it shows also blocks back()
        // in step one.
        showProgress();
    }

    @Override
    public void onRequestFinish(int type, UserCenterResult result) {
        hideProgress();
		// Each case reads the result string the same way: "success" advances the flow, "fail" or
		// "to_check" shows the server error message when present, and any other or empty result
		// goes to onRequestFail with status 4000.
		switch (type) {
		case 16:{ // 找回密码
			// Re-enabled before the result is inspected, so the user can submit again whatever the
			// outcome.
			commitView.setEnabled(true);
            String resultCode = result.getResult();
			UserCenterResponse response = result.getResponseObj();
                if (!TextUtils.isEmpty(resultCode)) {
                    if (resultCode.equals("success")) {
						settingPassWord(eMailView.getText().toString());
                    }
                    else if(resultCode.equals("fail") || resultCode.equals("to_check")){
                        if (response != null && CheckUtils.isNoEmptyStr(response.getErrorMsg())) {
							ViewUtils.showTipsWarning(tipsView);
							// Shows a fixed message here rather than the server's error text,
							// which is only tested for presence.
							tipsView.setText("请输入正确的验证码!");
                        }
                    }else{
                        onRequestFail(type,4000);
                    }
                }else{
                    onRequestFail(type,4000);
                }
			break;
		}
		case 19:{ // 检查用户名
			String resultMail = result.getResult();
			UserCenterResponse responseMail = result.getResponseObj();
			if (!TextUtils.isEmpty(resultMail)) {
				if (resultMail.equals("success")) {
					StatisticUtils.setClickDb("PWD_FIND_SUCCESS", StatisticsConstants.getPublicParams());

					// Email accounts go straight to the mail request (type 23); phone accounts
					// switch the screen to step two without a further request.
					if (reType.equals(REG_TYPE_EMAIL)){
						sendEmail(eMailView.getText().toString());
					} else if (reType.equals(REG_TYPE_PHONE)){
						newPass_lay.setVisibility(View.VISIBLE);
						rePass_lay.setVisibility(View.VISIBLE);
						phoneLayout.setVisibility(View.VISIBLE);
						// From here the commit button and back() run their step-two branches.
						isFirstStep = false;
						commitView.setText("提交");
						userNameLayout.setVisibility(View.VISIBLE);
						tvUserName.setText("已绑定手机号: "+eMailView.getText().toString());
						find_password_lay.setVisibility(View.GONE);
					}
				} else if(resultMail.equals("fail") || resultMail.equals("to_check")){
					// Failure keeps the user in step one and re-enables commit for a retry.
					commitView.setEnabled(true);
					if (responseMail != null && CheckUtils.isNoEmptyStr(responseMail.getErrorMsg())) {
						ViewUtils.showTipsWarning(tipsView);
						tipsView.setText(responseMail.getErrorMsg());
					}
				} else {
					onRequestFail(type,4000);
				}
			} else{
				onRequestFail(type,4000);
			}
			break;
		}
			case 21: // 手机修改密码
				String resultCodePhone = result.getResult();
				UserCenterResponse responsePhone = result.getResponseObj();
				if (!TextUtils.isEmpty(resultCodePhone)) {
					if (resultCodePhone.equals("success")) {
						// A successful reset opens FindPwdSuccessAct with request code 26, whose
						// result onActivityResult handles.
						StatisticUtils.setClickDb("PWD_RST_BTN", StatisticsConstants.getPublicParams());

						Intent intent = new Intent(NewFindPasswordActivity.this,FindPwdSuccessAct.class);
						startActivityForResult(intent, 26);
						overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
					}
					else if(resultCodePhone.equals("fail") || resultCodePhone.equals("to_check")){
						if (responsePhone != null && CheckUtils.isNoEmptyStr(responsePhone.getErrorMsg())) {
							ViewUtils.showTipsWarning(tipsView);
							tipsView.setText(responsePhone.getErrorMsg());
						}
					}else{
						onRequestFail(type,4000);
					}
				}else{
					onRequestFail(type,4000);
				}
				break;



		case 23:{ // 邮箱找回密码
            String code = result.getResult();
			UserCenterResponse response = result.getResponseObj();
                if (!TextUtils.isEmpty(code)) {
                    if (code.equals("success")) {
                    	StatisticUtils.setClickDb("PWD_FIND_MAIL_SUCCESS", StatisticsConstants.getPublicParams());

						Intent intent = new Intent(this,FindPwdSuccessAct.class);
						// IS_MAIL set to true here lets FindPwdSuccessAct tell the email case from
						// the phone reset, which sends no such extra.
						intent.putExtra("IS_MAIL", true);
						startActivityForResult(intent, 26);
                    }
                    else if(code.equals("fail") || code.equals("to_check")){
                        if (response != null && CheckUtils.isNoEmptyStr(response.getErrorMsg())) {
                            ViewUtils.showTipsWarning(tipsView);
                            tipsView.setText(response.getErrorMsg());
                        }
                    }else{
                        onRequestFail(type,4000);
                    }
                }else{
                    onRequestFail(type,4000);
                }
			break;
		}

		case 15:{ // 获取验证码
            String code = result.getResult();
			UserCenterResponse response = result.getResponseObj();
                if (!TextUtils.isEmpty(code)) {
                    if (code.equals("success")) {
						ViewUtils.showTipsDown(tipsView);
						tipsView.setText("发送成功");
						// Starts the 120-second countdown, during which onTick keeps the button
						// disabled and shows the remaining seconds.
						time.start();
                    }
                    else if(code.equals("fail") || code.equals("to_check")){
                    	// Only a failed send re-enables the button at once; on success it waits
                    	// for the countdown.
                    	getCode.setEnabled(true);
                        if (response != null && CheckUtils.isNoEmptyStr(response.getErrorMsg())) {
                            ViewUtils.showTipsWarning(tipsView);
                            tipsView.setText(response.getErrorMsg());
                        }
                    }else{
                        onRequestFail(type,4000);
                    }
                }else{
                    onRequestFail(type,4000);
                }
			break;
		}


		}
	}

    @Override
    public void onRequestFail(int type, int statusCode) {
        // Clears progress first so back() works again, then re-enables whichever button the
        // request of this type had disabled.
        hideProgress();
        switch (type){
			case 19:
				commitView.setEnabled(true);
				break;
			case 16:
				commitView.setEnabled(true);
				break;
            case 23://使用邮箱找回密码
				commitView.setEnabled(true);
				break;
			case 15:
				getCode.setEnabled(true);
				break;

			default:
				break;
        }
		// Only status 2000 shows a tip; the 4000 passed from onRequestFinish matches no case, so
		// that path just does the per-type button reset above.
		switch (statusCode) {
		case 2000:
			ViewUtils.showTipsWarning(tipsView);
			tipsView.setText(getString(R.string.evaluate_dissatify));
			break;
		}
    }

	/**
	 * 计时类
	 * 
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * Built in initViews as 120000 ms total with a 1000 ms tick interval.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the button's label and enables it; back() and onActivityResult call this
			// method directly as well.
			getCode.setText(R.string.user_save_text);
			getCode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division gives whole seconds: 119500 ms left shows 119, and 999 ms left
			// shows 0.
			getCode.setEnabled(false);
			getCode.setText(getString(R.string.reset_password_succeed) + "("
					+ millisUntilFinished / 1000 + ")");
		}
	}

}
