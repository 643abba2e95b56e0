/*
 * Runs a login screen that takes an e-mail or phone number with a password, or a QQ, WeChat or
 * Weibo account through ShareSDK, and closes with RESULT_OK once the user center reports success.
 * Text watchers enable the login button only while both fields hold text. Focusing a field slides
 * the third-party row off the top, and a downward slide brings it back. Account requests go
 * through UserCenterWebController, which reports back through onRequestStart, onRequestFinish and
 * onRequestFail. Third-party outcomes pass from MyActionListener through mHandler to
 * handleMessage, which then asks the controller to log in with the platform's user data and
 * regType.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.TwoTipTwoBtnDialog;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.manager.usercenter.UserCenterManager;
import com.torrato.www.manager.usercenter.Utils.ViewUtils;
import com.torrato.www.manager.usercenter.controller.UserCenterResultListener;
import com.torrato.www.manager.usercenter.controller.UserCenterWebController;
import com.torrato.www.manager.usercenter.entry.UserCenterResponse;
import com.torrato.www.manager.usercenter.entry.UserCenterResult;

import java.util.HashMap;

/**
 * 用户登录
 *
 */
public class LoginActivity extends MActivity implements
		View.OnClickListener, Handler.Callback,UserCenterResultListener {

	/**
	 * Status codes returned by checkUserName (1 to 3) and checkPassWord (4 to 6) and switched on
	 * in the showTip overloads; each code is paired with the tip text written into tipsView.
	 */
	private static final int PASSWORD_IS_NOT_RIGHT = 5;
	private static final String PASSWORD_IS_NOT_RIGHT_TIP = "密码为6-16位字母或数字!";
	private static final int PASSWORD_IS_NULL = 4;
	private static final String PASSWORD_IS_NULL_TIP = "密码不能为空!";
	private static final int PASSWORD_IS_RIGHT = 6;
	private static final String PASSWORD_IS_RIGHT_TIP = "";
	private static final int USERNAME_IS_NOT_RIGHT = 3;// 用户名不正确
	private static final String USERNAME_IS_NOT_RIGHT_TIP = "您输入的用户名不正确!";
	private static final int USERNAME_IS_NULL = 2;// 用户名为空
	private static final String USERNAME_IS_NULL_TIP = "用户名不能为空!";
	private static final int USERNAME_IS_RIGHT = 1;
	private static final String USERNAME_IS_RIGHT_TIP = "";
	private EditText 	mUserNameView;
	private EditText 	mPasswordView;
	private Button 	mLoginView;
	private TextView findPassword;
	private Button 	mRegisterView;
	/**
	 * Filled by login(); the resend button of the activation dialog reuses userName from here.
	 */
	private String password;
	private String userName;
	/**
	 * Created in initViews with this activity as listener, so every request outcome returns
	 * through onRequestStart, onRequestFinish or onRequestFail.
	 */
	private UserCenterWebController controller;
	private RelativeLayout weiboLogin;
	private RelativeLayout weChatLogin;
	private RelativeLayout qqLogin;
	private ImageView nameDelete;
	private ImageView passWordDelete;
	private TextView tipsView;
	private View name_lay;
	private View password_lay;
	/**
	 * 三方登录的平台对象
	 */
	private Platform platform;
	/**
	 * Built on the first showActivationDialog call and reused after that.
	 */
	private TwoTipTwoBtnDialog activationDialog;
	
	/**
	 * 第三方注册方式:
	 */
	private String regType; 

	/**
	 * One listener shared by all three third-party platforms; setListener creates it, and onClick
	 * hands it to whichever platform is chosen.
	 */
	MyActionListener thirdListener;
	/**
	 * Bound to the thread that creates the activity, with this activity as callback, so platform
	 * results posted by MyActionListener are handled in handleMessage on that thread.
	 */
	private Handler mHandler = new Handler(this);
	private LinearLayout container;
	private LinearLayout topLayout;
	/**
	 * Distance the container slides to hide the top row; read in onWindowFocusChanged, so it stays
	 * 0 until the window's focus first changes, and a 0 makes both slides move nothing.
	 */
	private int topHeight; // 顶端的高度
    /**
     * Makes hide run only while shown and show only while hidden, so repeated focus changes do not
     * stack offsets.
     */
    private boolean isTopViewHide = false;  // 判断顶部试图是否被隐藏
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before setListener, because setListener registers listeners on the
		// views it looks up.
		super.onCreate(savedInstanceState);
		initViews();
        setListener();
	}
	
	@Override
	protected View getCenterView() {

		return isNightMode?inflater.inflate(R.layout.m_title, null):inflater.inflate(R.layout.love_layout_night, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void back() {
		// Back is ignored while the progress layout is visible, so a running request cannot be
		// left by pressing back; an allowed back press is counted before leaving.
		if(progress_layout.getVisibility()!=View.VISIBLE){
			StatisticUtils.setClickDb("LGN_BACK", StatisticsConstants.getPublicParams());
			super.back();
		}
	}

	@Override
	protected void next() {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Read here because a view's height is 0 until it has been laid out.
		topHeight = topLayout.getHeight();
	}

	private void hideThirdLoginView() {
		if (!isTopViewHide) {
			isTopViewHide = true;
			// Moves the container up by topHeight; with a 200 px top layout it ends at -200.
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -topHeight);
			animation.setDuration(500);
			animation.setRepeatCount(0);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					// The drawn offset is swapped for a real top margin of -topHeight so the views
					// receive touches where they are drawn; clearing the animation then stops the
					// offset from being applied twice.
					ll.setMargins(0, -topHeight, 0, 0);
					container.setLayoutParams(ll);
					container.clearAnimation();
				}
			});
			// Holds the end position until the margin change takes effect.
			animation.setFillAfter(true);
			container.startAnimation(animation);
		}
	}

	private void showThirdLoginView() {
		if (isTopViewHide) {
			isTopViewHide = false;
			// Reverse of hideThirdLoginView: moves down by topHeight, then resets the top margin
			// to 0.
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0, topHeight);
			animation.setDuration(500);
			animation.setRepeatCount(0);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					ll.setMargins(0, 0, 0, 0);
					container.setLayoutParams(ll);
					container.clearAnimation();
				}
			});
			animation.setFillAfter(true);
			container.startAnimation(animation);
		}
	}

	private void setListener() {
		thirdListener = new MyActionListener();
		findPassword.setOnClickListener(this);
		mLoginView.setOnClickListener(this);
		mRegisterView.setOnClickListener(this);
		weiboLogin.setOnClickListener(this);
		weChatLogin.setOnClickListener(this);
		qqLogin.setOnClickListener(this);
		nameDelete.setOnClickListener(this);
		passWordDelete.setOnClickListener(this);
		// Shows the clear icon while the user-name field has text and keeps the login button state
		// in step with both fields.
		mUserNameView.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// temp is set in onTextChanged, which Android calls before afterTextChanged, so it
				// is filled by the time it is read here.
				if(temp.length() > 0){
					nameDelete.setVisibility(View.VISIBLE);
				}else {
					nameDelete.setVisibility(View.GONE);
				}
				String name = mUserNameView.getText().toString();
				String pwd = mPasswordView.getText().toString();
				// Enabled only when both fields are non-empty; the password watcher repeats this
				// check so an edit to either field updates the button.
				if (CheckUtils.isNoEmptyStr(name) && CheckUtils.isNoEmptyStr(pwd)) {
					mLoginView.setEnabled(true);
				}else {
					mLoginView.setEnabled(false);
				}
			}
		});
		mUserNameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus hides the third-party row; losing focus hides the clear icon and
				// validates the name right away through showTip.
				if (hasFocus) {
					hideThirdLoginView();
					if (CheckUtils.isNoEmptyStr(mUserNameView.getText().toString())) {
						nameDelete.setVisibility(View.VISIBLE);
					} else {
						nameDelete.setVisibility(View.GONE);
					}
				} else {
					nameDelete.setVisibility(View.GONE);
					String name = mUserNameView.getText().toString();
					showTip(name);
				}
				// Marks the surrounding layout as selected while the field has focus.
				name_lay.setSelected(hasFocus);
			}
		});
		mPasswordView.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(temp.length() > 0){
					passWordDelete.setVisibility(View.VISIBLE);
				}else {
					passWordDelete.setVisibility(View.GONE);
				}
				String name = mUserNameView.getText().toString();
				String pwd = mPasswordView.getText().toString();
				if (CheckUtils.isNoEmptyStr(name) && CheckUtils.isNoEmptyStr(pwd)) {
					mLoginView.setEnabled(true);
				}else {
					mLoginView.setEnabled(false);
				}
			}
		});
		mPasswordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (CheckUtils.isNoEmptyStr(mPasswordView.getText().toString())) {
						passWordDelete.setVisibility(View.VISIBLE);
					} else {
						passWordDelete.setVisibility(View.GONE);
					}
					hideThirdLoginView();
				} else {
					// Unlike the user-name field, losing focus here shows no tip; password tips
					// come only from login().
					passWordDelete.setVisibility(View.GONE);
				}
				password_lay.setSelected(hasFocus);
			}
		});

		setOnSlideListener(new OnSlideListener() {
			@Override
			public void onLeft() {

			}

			@Override
			public void onDown() {
				// A downward slide restores the third-party row and moves focus to the login
				// button. The button is made focusable in touch mode first, since requestFocus
				// fails in touch mode otherwise. Taking focus from the fields runs their focus
				// listeners, which hide the clear icons.
				showThirdLoginView();
				mLoginView.setFocusable(true);
				mLoginView.setFocusableInTouchMode(true);
				mLoginView.requestFocus();
				mLoginView.requestFocusFromTouch();
			}
		});
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		hideNextBtn();
		setTitle(getResources().getString(R.string.user_register_text));
		mLoginView = (Button) findViewById(R.id.login_nameline);
        // Starts disabled; the text watchers enable it once both fields have text.
        mLoginView.setEnabled(false);
		mRegisterView = (Button) findViewById(R.id.login_layout_password_delete);

		container = (LinearLayout) findViewById(R.id.date);
		topLayout = (LinearLayout) findViewById(R.id.week_date);
		
		mUserNameView = (EditText)  findViewById(R.id.img_shortcuts);
		mPasswordView = (EditText)  findViewById(R.id.username_pic);
		tipsView = (TextView) findViewById(R.id.tv_login_wechat);
		nameDelete = (ImageView) findViewById(R.id.weibo_icon);
		passWordDelete = (ImageView) findViewById(R.id.login_name_lay);
		findPassword = (TextView) findViewById(R.id.login_password_lay);
		weChatLogin = (RelativeLayout) findViewById(R.id.people_icon);
		weiboLogin = (RelativeLayout) findViewById(R.id.qq_icon);
		qqLogin = (RelativeLayout) findViewById(R.id.login_layout_container);

		name_lay = findViewById(R.id.login_weibo);
		password_lay = findViewById(R.id.login_layout_tips);
		// This activity serves both as the context and as the UserCenterResultListener.
		controller = new UserCenterWebController(this, this);


		// Must run before onClick looks up any platform.
		ShareSDK.initSDK(this);
	}

	private void login() {
		// Picks the login type from the name's format: type "1" for an e-mail, or, if that check
		// fails, "2" for a phone number.
		userName = mUserNameView.getText().toString();
		password = mPasswordView.getText().toString();
		// Writes a validation tip first, so a name that matches neither format is explained to the
		// user even though no request is sent.
		showTip(userName, password);
		// 登录用户邮箱
		if (StringUtils.isEmailRight(userName)) {
			controller.login(userName, password, "1");
		} else
			// 登录用户手机
			if (StringUtils.isPhoneRight(userName)) {
				controller.login(userName, password, "2");
			} else {
				// No request is made, so the button disabled in onClick is re-enabled here;
				// otherwise it stays disabled until onRequestFinish or onRequestFail handles
				// action 11.
				mLoginView.setEnabled(true);
			}
	}
	
	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		switch (v.getId())
		{
			case R.id.login_nameline:
				// Disabled before login() so repeated taps cannot send duplicate requests.
				mLoginView.setEnabled(false);
				StatisticUtils.setClickDb("LGN_SYS_BTN", StatisticsConstants.getPublicParams());
				 login();
				 break;
			case R.id.login_layout_password_delete:
				StatisticUtils.setClickDb("LGN_QUICKREG_BTN", StatisticsConstants.getPublicParams());
				Intent intent = new Intent(getApplicationContext(),PhoneRegisterActivity.class);
				// Request code 4 is matched in onActivityResult, where a successful registration
				// closes this screen with result 2004.
				startActivityForResult(intent,4);
				overridePendingTransition(R.anim.common_in_from_right,R.anim.common_out_to_left);
				break;
			case R.id.login_password_lay:
				StatisticUtils.setClickDb("LGN_FORGETPWD_BTN", StatisticsConstants.getPublicParams());
				// 跳转到重置密码界面
				Intent findpsd = new Intent(
						getApplicationContext(),
						NewFindPasswordActivity.class);
				findpsd.putExtra("key", 0);
				startActivity(findpsd);
				overridePendingTransition(R.anim.common_in_from_right,R.anim.common_out_to_left);
				break;
			case R.id.login_layout_container:
				StatisticUtils.setClickDb("LGN_QQ_BTN", StatisticsConstants.getPublicParams());
				// regType is stored before authorizing because handleMessage and onRequestFinish
				// read it later: "6" for QQ, "5" for WeChat, "4" for Weibo.
				regType = "6";
				platform= ShareSDK.getPlatform(this, QQ.NAME);
				if(platform!=null){
					platform.setPlatformActionListener(thirdListener);
					// showUser starts authorization for the chosen platform; its outcome arrives
					// through thirdListener.
					platform.showUser(null);
				}
				break;
			case R.id.people_icon:
				StatisticUtils.setClickDb("LGN_WX_BTN", StatisticsConstants.getPublicParams());
				regType = "5";
				platform= ShareSDK.getPlatform(this, Wechat.NAME);
				if(platform!=null){
					platform.setPlatformActionListener(thirdListener);
					platform.showUser(null);  
				}
				break;
			case R.id.qq_icon:
				StatisticUtils.setClickDb("LGN_WB_BTN", StatisticsConstants.getPublicParams());
				regType = "4";
				platform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
				platform.setPlatformActionListener(thirdListener);
				platform.SSOSetting(true);
				platform.showUser(null);
				break;
			case R.id.weibo_icon:
				// Clearing the text makes the watcher hide this icon and disable the login button.
				mUserNameView.setText("");
				break;
			case R.id.login_name_lay:
				mPasswordView.setText("");
				break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 0 passes RESULT_OK on unchanged; code 4 turns a successful registration into result
		// 2004, distinct from RESULT_OK. Both close through super.back(), which skips the
		// statistics and progress check in this class's back().
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				super.back();
			}
			break;
		case 4:
			if(resultCode == RESULT_OK)
			{
				setResult(2004);
				 super.back();
			}
			break;
		default:
			break;
		}
	}



	@Override
	public boolean handleMessage(Message msg) {
		// arg1 holds the outcome set by MyActionListener (1 complete, 2 error, 3 cancel), arg2 the
		// platform action, and obj the platform.
		Platform plat = (Platform) msg.obj;
		String text = UserCenterManager.actionToString(msg.arg2);
		switch (msg.arg1) {
		case 1: {
			// 成功
			String s = plat.getName() + " completed at " + text;
			// Sends the platform's stored user id, name and icon with the regType of the last
			// button pressed; no request is made once the activity is no longer alive.
			String userName = plat.getDb().getUserName();
			String avatarPath =plat.getDb().getUserIcon();
			String userId = plat.getDb().getUserId();
			if(isActAlive){
			controller.thirdPartyPlatformLogin(userId, userName, regType,avatarPath);
			}
			break;
		}
		case 2: {
			// 失败
			Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
			// 如果授权过程中出现错误，则清除本地的用户信息
			clearWrongInfo(plat);
			break;
		}
		case 3: {
			// 取消
			Toast.makeText(this, "登录已取消", Toast.LENGTH_SHORT).show();
			break;
		}
		}
		// Returning false lets the Handler also run its own handleMessage, which is empty for a
		// plain Handler.
		return false;
	}

	private void clearWrongInfo(Platform platform) {
		ShareSDK.initSDK(this);
	   // Removes the stored authorization only when the platform holds a valid one, and has
	   // ShareSDK clear cookies when it next authorizes.
	   if(platform.isValid()){
		   platform.removeAccount();
		   ShareSDK.removeCookieOnAuthorize(true);
		}
	}
	
	/**
	 * Each callback only packs its outcome into a Message for mHandler, so all UI work happens in
	 * handleMessage on the handler's thread.
	 */
	class MyActionListener implements PlatformActionListener {

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			Message msg = new Message();
			msg.arg1 = 2;
			msg.arg2 = action;
			msg.obj = platform;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			Message msg = new Message();
			msg.arg1 = 1;
			msg.arg2 = action;
			msg.obj = platform;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			Message msg = new Message();
			msg.arg1 = 3;
			msg.arg2 = action;
			msg.obj = platform;
			mHandler.sendMessage(msg);
		}

	}
	
	/*************************** check ***************************/
	/**
	 * 验证用户名
	 */
	private int checkUserName(String userName) {
		// An empty name gives USERNAME_IS_NULL, a name passing the e-mail or phone check gives
		// USERNAME_IS_RIGHT, and any other name gives USERNAME_IS_NOT_RIGHT.
		if (CheckUtils.isEmptyStr(userName)) {
			return USERNAME_IS_NULL;
		} else if (StringUtils.isEmailRight(userName)
				|| StringUtils.isPhoneRight(userName)) {
			return USERNAME_IS_RIGHT;
		} else {
			return USERNAME_IS_NOT_RIGHT;
		}
	}

	/**
	 * 验证密码
	 */
	private int checkPassWord(String pwd) {
		// Checks only for emptiness, so any non-empty password, whatever its length, returns
		// PASSWORD_IS_RIGHT.
		if (CheckUtils.isEmptyStr(pwd)) {
			return PASSWORD_IS_NULL;
		} else {
			return PASSWORD_IS_RIGHT;
		}
	}

	private void showTip(String name) {
		// A valid name hides the tip with INVISIBLE, which keeps its space in the layout; the two
		// error cases make the tip a warning and set its text.
		int status = checkUserName(name);
		switch (status) {
			case USERNAME_IS_RIGHT:
				tipsView.setVisibility(View.INVISIBLE);
				tipsView.setText("");
				break;
			case USERNAME_IS_NULL:
				ViewUtils.showTipsWarning(tipsView);
				tipsView.setText(USERNAME_IS_NULL_TIP);
				break;
			case USERNAME_IS_NOT_RIGHT:
				ViewUtils.showTipsWarning(tipsView);
				tipsView.setText(USERNAME_IS_NOT_RIGHT_TIP);
				break;
			default:
				break;
		}
	}
	private void showTip(String name, String password) {
		// The password is checked only after the name passes, so one tip shows at a time and a
		// name error wins. A valid name with an empty password shows the empty-password tip.
		int status1 = checkUserName(name);
		switch (status1) {
		case USERNAME_IS_RIGHT:
			int status2 = checkPassWord(password);
			switch (status2) {
			case PASSWORD_IS_NULL:
				ViewUtils.showTipsWarning(tipsView);
				tipsView.setText(PASSWORD_IS_NULL_TIP);
				break;
			case PASSWORD_IS_NOT_RIGHT:
				ViewUtils.showTipsWarning(tipsView);
				tipsView.setText(PASSWORD_IS_NOT_RIGHT_TIP);
				break;
			case PASSWORD_IS_RIGHT: {
				tipsView.setVisibility(View.INVISIBLE);
				tipsView.setText("");
				break;
			}
			default: {
				tipsView.setVisibility(View.INVISIBLE);
				tipsView.setText("");
				break;
			}
			}
			break;
		case USERNAME_IS_NULL:
			ViewUtils.showTipsWarning(tipsView);
			tipsView.setText(USERNAME_IS_NULL_TIP);
			break;
		case USERNAME_IS_NOT_RIGHT:
			ViewUtils.showTipsWarning(tipsView);
			tipsView.setText(USERNAME_IS_NOT_RIGHT_TIP);
			break;
		default:
			break;
		}

	}
	
	/***************************end******************************/


	public void showActivationDialog() {
		// Title, message and buttons are set only when the dialog is first built.
		if (activationDialog == null) {
			activationDialog = new TwoTipTwoBtnDialog(this,
					R.style.dm_alert_dialog);

			TextView tvTitle = activationDialog.getTitleView();
			TextView tvMsg = activationDialog.getMagView();
			Button btnLeft = activationDialog.getLeftBtn();
			Button btnRight = activationDialog.getRightBtn();

			tvTitle.setText("您的帐号未激活");
			tvTitle.getPaint().setFakeBoldText(true);
			tvMsg.setText("请到注册邮箱中激活帐号后登录");

			btnLeft.setText("重发激活邮件");
			btnRight.setText("知道了");
			btnRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					activationDialog.dismiss();
				}
			});
			btnLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					// Resends to the userName captured by the last login(), not to the field's
					// current text.
					controller.sendActivationEmail(userName);
					activationDialog.dismiss();
				}
			});

		}
		// Keeps a second 1204 response from showing the dialog again while it is open.
		if (!activationDialog.isShowing()) {
			activationDialog.show();
		}
	}




	@Override
	public void onRequestStart(String message) {
		// Every controller request shows the progress layout, which also blocks back() until it is
		// hidden.
		showProgress(message);
	}

	@Override
	public void onRequestFinish(int action, UserCenterResult result) {
		// Progress is hidden for every action. Action 11 is the account login, 17 the third-party
		// login and 9 the activation e-mail. An empty result, or one that is not success, fail or
		// to_check, goes to onRequestFail with 4000.
		hideProgress();
		switch (action) {
		// 登录
		case 11:
			// Re-enabled whatever the outcome, undoing the disable in onClick.
			mLoginView.setEnabled(true);
			String resultCode = result.getResult();
			UserCenterResponse response = result.getResponseObj();
			if (!TextUtils.isEmpty(resultCode)) {
				if (resultCode.equals("success") && response != null) {
					// The user is saved with type "1", and the screen closes with RESULT_OK
					// through super.back(), skipping the back-press statistics.
					UserCenterManager.saveUser(getApplicationContext(), response,"1");
					StatisticUtils.setClickDb("LGN_SYS_SUCCESS", StatisticsConstants.getPublicParams());
					setResult(RESULT_OK);
					super.back();
				} else if (resultCode.equals("fail")
						||resultCode.equals("to_check")) {
					if (response != null) {
						// Code 1204 opens the activation dialog, shown only while the activity is
						// alive. Other codes show the server's message as a tip, and 1202 and 1005
						// are also counted under the LGN_SYS_FAIL_PWD and LGN_SYS_FAIL_ACCOUNT
						// events.
						if (response.getErrorCode().equals(Integer.toString(1204))){
							//未激活时弹框提示用户去激活
							if(isActAlive){
								showActivationDialog();
							}
						
						}else{
							if (CheckUtils.isNoEmptyStr(response.getErrorMsg())) {
								ViewUtils.showTipsWarning(tipsView);
								tipsView.setText(response.getErrorMsg());
							}
							if(response.getErrorCode().equals(Integer.toString(1202))){
								StatisticUtils.setClickDb("LGN_SYS_FAIL_PWD", StatisticsConstants.getPublicParams());
							}else if(response.getErrorCode().equals(Integer.toString(1005))){
								StatisticUtils.setClickDb("LGN_SYS_FAIL_ACCOUNT", StatisticsConstants.getPublicParams());
							}
						}
					}
				}else {
					onRequestFail(action, 4000);
				}
			} else {
				onRequestFail(action, 4000);
			}
			break;

		// 三方平台登录
		case 17:
			
			String resultCodeThird = result.getResult();
			UserCenterResponse responseThird = result.getResponseObj();
			if (!TextUtils.isEmpty(resultCodeThird)) {
				// Success also needs isActAlive; if the activity is not alive, a success result
				// falls through to the last else and is reported to onRequestFail with 4000. The
				// user is saved with the stored regType.
				if (resultCodeThird.equals("success") && responseThird != null && isActAlive) {
					UserCenterManager.saveUser(getApplicationContext(), responseThird, regType);
					setResult(RESULT_OK);
					super.back();
				} else if (resultCodeThird.equals("fail")
						||resultCodeThird.equals("to_check")) {
					if (responseThird != null ) {
						 if (CheckUtils.isNoEmptyStr(responseThird.getErrorMsg())) {
							ViewUtils.showTipsWarning(tipsView);
							tipsView.setText(responseThird.getErrorMsg());
						}
					}
				} else {
					onRequestFail(action, 4000);
				}
			} else {
				onRequestFail(action, 4000);
			}
			break;
			
			//发激活邮件
		case 9:
			String resultCodeAct = result.getResult();
			UserCenterResponse responseAct = result.getResponseObj();
			if (!TextUtils.isEmpty(resultCodeAct)) {
				if (resultCodeAct.equals("success")) {
					 // Success shows a toast from a string resource; fail or to_check shows the
					 // server's message as a toast when there is one.
					 showMyToast(getString(R.string.ssdk_baidutieba_client_inavailable));
				} else if (resultCodeAct.equals("fail")||
								resultCodeAct.equals("to_check")) {
					if (responseAct != null ) {
						if (CheckUtils.isNoEmptyStr(responseAct.getErrorMsg())) {
							showMyToast(responseAct.getErrorMsg());
						}
					}
				} else {
					onRequestFail(action, 4000);
				}
			} else {
				onRequestFail(action, 4000);
			}
			break;	
		}
		
	}

	@Override
	public void onRequestFail(int action, int errCode) {
		// Only the account login (11) re-enables the button. errCode 2000 shows a toast for action
		// 9 and a general tip for any other action. 4000, the code onRequestFinish uses for
		// unexpected results, shows a toast for 9 and a login-failed tip for 11 and 17. Any other
		// code only hides progress.
		hideProgress();
		switch(action){
		//登陆
		case 11:
			mLoginView.setEnabled(true);
			break;
		}
		
		
		switch (errCode) {
		case 2000:
			//发激活邮件
			if (action == 9) {
				showMyToast("激活邮件发送失败！");
				break;
			}
			ViewUtils.showTipsWarning(tipsView);
			tipsView.setText(getString(R.string.evaluate_dissatify));
			break;
		case 4000:
			switch(action){
			//发激活邮件
			case 9:
				showMyToast("激活邮件发送失败！");
				break;
			case 11:
			case 17:
				ViewUtils.showTipsWarning(tipsView);
				tipsView.setText("登录失败");
			break;
			}
			break;
		}
	}

}
