/*
 * Implements a user-name and password login screen that sends the credentials through
 * UserCenterWebController and reacts to its callbacks. Text watchers on both fields enable the
 * login button only while both fields are non-empty. Focus listeners toggle the clear icons and
 * the selected state of the surrounding layouts. A tap on login disables the button, validates the
 * fields through showTip and then calls peopleLogin. The controller reports back through
 * onRequestStart, onRequestFinish and onRequestFail, which show or hide the progress view and
 * re-enable the button. On success the user is saved, RESULT_OK is set and the activity finishes.
 */
package com.torrato.www.activity.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.manager.usercenter.UserCenterManager;
import com.torrato.www.manager.usercenter.Utils.ViewUtils;
import com.torrato.www.manager.usercenter.controller.UserCenterResultListener;
import com.torrato.www.manager.usercenter.controller.UserCenterWebController;
import com.torrato.www.manager.usercenter.entry.UserCenterResponse;
import com.torrato.www.manager.usercenter.entry.UserCenterResult;

public class PeopleLoginActivity extends MActivity implements View.OnClickListener,UserCenterResultListener{

	private AutoCompleteTextView mUserNameView;
	private EditText mPasswordView;
	private Button mLoginView;

	/**
	 * Created in onCreate with this activity as both its context and its result listener.
	 */
	private UserCenterWebController controller;
	private View name_lay, password_lay;
	private ImageView name_delete, password_delete;
	private TextView tipsView;

	/**
	 * Snapshots of the field text taken when login is tapped.
	 */
	private String userName;
	private String password;
	/**
	 * Set as side effects of checkUserName and checkPassWord; login reads them straight after
	 * showTip has run the checks.
	 */
	private boolean isRightUserName = false;
	private boolean isRightPassword = false;

	/**
	 * Codes returned by the check methods; showTip switches on them to pick the tip text.
	 */
	private static final int USERNAME_IS_RIGHT=1;
	private static final String USERNAME_IS_RIGHT_TIP="";
	private static final int USERNAME_IS_NULL=2;
	private static final String USERNAME_IS_NULL_TIP="用户名不能为空!";
	private static final int USERNAME_IS_NOT_RIGHT=3;
	private static final String USERNAME_IS_NOT_RIGHT_TIP="您输入的用户名不正确!";
	private static final int PASSWORD_IS_NULL=4;
	private static final String PASSWORD_IS_NULL_TIP="密码不能为空!";
	private static final int PASSWORD_IS_NOT_RIGHT=5;
	private static final String PASSWORD_IS_NOT_RIGHT_TIP="密码为6-16位字母或数字!";
	private static final int PASSWORD_IS_RIGHT=6;
	private static final String PASSWORD_IS_RIGHT_TIP="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        controller=new UserCenterWebController(this,this);
        initViews();
		setListener();
	}
	
	private void initViews() {
		hideNextBtn();
		setTitle(getResources().getString(R.string.user_register_text));
        mLoginView = (Button) findViewById(R.id.login_nameline);
        // Starts disabled; only the text watchers, the login path and the request callbacks enable
        // it again.
        mLoginView.setEnabled(false);
        mUserNameView = (AutoCompleteTextView) findViewById(R.id.img_shortcuts);
        mPasswordView = (EditText) findViewById(R.id.username_pic);
		name_lay =  findViewById(R.id.password_pic);
		password_lay =  findViewById(R.id.password);
        name_delete = (ImageView) findViewById(R.id.login_passline);
		password_delete = (ImageView) findViewById(R.id.find_password);

		tipsView= (TextView) findViewById(R.id.logn_password);

	}

	private void setListener() {
		mLoginView.setOnClickListener(this);
		name_delete.setOnClickListener(this);
		password_delete.setOnClickListener(this);

		mUserNameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus validates the name and can show the empty-name tip; on gaining
				// focus, the clear icon appears only if there is text.
				if(!hasFocus){
					showTip(mUserNameView.getText().toString());
					name_delete.setVisibility(View.GONE);
				}else{
					if (CheckUtils.isNoEmptyStr(mUserNameView.getText().toString())) {
						name_delete.setVisibility(View.VISIBLE);
					} else {
						name_delete.setVisibility(View.GONE);
					}
				}
				name_lay.setSelected(hasFocus);
			}
		});

		mPasswordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Unlike the name field, the password field shows no tip when it loses focus.
				password_lay.setSelected(hasFocus);
				if(hasFocus){
					if (CheckUtils.isNoEmptyStr(mPasswordView.getText().toString())) {
						password_delete.setVisibility(View.VISIBLE);
					} else {
						password_delete.setVisibility(View.GONE);
					}
				}else{
					password_delete.setVisibility(View.GONE);
				}


			}
		});
		mUserNameView.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The latest text is kept so that afterTextChanged can decide whether the clear
				// icon is shown.
				temp=s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if ((CheckUtils.isEmptyStr(temp.toString()))) {
					name_delete.setVisibility(View.GONE);
				} else {
					name_delete.setVisibility(View.VISIBLE);
				}

				// Both fields are read on every change, because an edit in either field can switch
				// the button on or off.
				String userName = mUserNameView.getText().toString();
				String password = mPasswordView.getText().toString();
				if(CheckUtils.isNoEmptyStr(userName)&&CheckUtils.isNoEmptyStr(password)){
					mLoginView.setEnabled(true);
				}else{
					mLoginView.setEnabled(false);
				}
			}
		});
		mPasswordView.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp=s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if ((CheckUtils.isEmptyStr(temp.toString()))) {
					password_delete.setVisibility(View.GONE);
				} else {
					password_delete.setVisibility(View.VISIBLE);
				}

				String userName = mUserNameView.getText().toString();
				String password = mPasswordView.getText().toString();
				if(CheckUtils.isNoEmptyStr(userName)&&CheckUtils.isNoEmptyStr(password)){
					mLoginView.setEnabled(true);
				}else{
					mLoginView.setEnabled(false);
				}
			}
		});
		
	}

    @Override
    protected void back() {
        // Back is ignored while the progress layout is visible, so an in-flight request cannot be
        // left behind.
        if(progress_layout.getVisibility()!= View.VISIBLE)
        super.back();
    }

    @Override
    protected void next() {

    }

    @Override
    protected View getCenterView() {
		View centerView = isNightMode ? inflater.inflate(R.layout.mediacontroller, null) : inflater.inflate(R.layout.main, null);
        return centerView;
    }

    @Override
    protected View getBottomView() {
        return null;
    }
    
	@Override
	public void onClick(View v) {
		// Reports the click to NBSEventTrace before handling it.
		NBSEventTrace.onClickEvent(v);
		int id=v.getId();
		if(id== R.id.login_nameline){
			// Disabled before validating, so repeated taps cannot send a second request until
			// login or a callback enables it again.
			mLoginView.setEnabled(false);
			login();
		}
		// Clearing a field fires its text watcher, which hides the clear icon and disables the
		// login button.
		if(id==R.id.login_passline)
			mUserNameView.setText("");
		if(id==R.id.find_password)
			mPasswordView.setText("");
	}

	/**
	 * An empty name returns USERNAME_IS_NULL; any other name returns USERNAME_IS_RIGHT and sets
	 * isRightUserName to true.
	 */
	private int checkUserName(String userName){
		int flag=USERNAME_IS_RIGHT;
		if((CheckUtils.isEmptyStr(userName))){
			flag=USERNAME_IS_NULL;
			isRightUserName = false;
		}else
			isRightUserName = true;
		return flag;
	}

	/**
	 * Mirrors checkUserName for the password and records the result in isRightPassword.
	 */
	private int checkPassWord(String pass){
		int flag=PASSWORD_IS_RIGHT;
		if((CheckUtils.isEmptyStr(pass))) {
			isRightPassword = false;
			flag=PASSWORD_IS_NULL;
		}else
			isRightPassword = true;
		return  flag;
	}
	private void showTip(String userName){
		switch (checkUserName(userName)) {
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
	/**
	 * The password is checked only when the name passes; for example, an empty name with password
	 * "abc" shows the empty-name tip and leaves isRightPassword unchanged.
	 */
	private void showTip(String userName,String pass){
		switch (checkUserName(userName)) {
			case USERNAME_IS_RIGHT:
				switch (checkPassWord(pass)){
					case PASSWORD_IS_RIGHT:
						tipsView.setVisibility(View.INVISIBLE);
						tipsView.setText("");
						break;
					case PASSWORD_IS_NOT_RIGHT:
						ViewUtils.showTipsWarning(tipsView);
						tipsView.setText(PASSWORD_IS_NOT_RIGHT_TIP);
						break;
					case PASSWORD_IS_NULL:
						ViewUtils.showTipsWarning(tipsView);
						tipsView.setText(PASSWORD_IS_NULL_TIP);
						break;
					default:
						tipsView.setVisibility(View.INVISIBLE);
						tipsView.setText("");
						break;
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
	private void login() {
		userName = mUserNameView.getText().toString();
		password = mPasswordView.getText().toString();

		showTip(userName,password);

		// If validation fails, the button is enabled again right away, because no request callback
		// will follow.
		if (isRightUserName&&isRightPassword) {
			controller.peopleLogin(userName,password);
        }else{
			mLoginView.setEnabled(true);
		}
	}
	@Override
	public void onRequestStart(String msg) {
		showProgress();
	}

	@Override
	public void onRequestFinish(int type, UserCenterResult result) {
		hideProgress();
		mLoginView.setEnabled(true);
		String resultCode = result.getResult();
		UserCenterResponse response = result.getResponseObj();
		if(!TextUtils.isEmpty(resultCode)){
			// A "success" code with a null response falls through the other branches and ends in
			// onRequestFail(type, 4000).
			if(resultCode.equals("success")&&response!=null){
				UserCenterManager.saveUser(getApplicationContext(), response,"0");
				setResult(RESULT_OK);
				finish();
			}
			else if(resultCode.equals("fail")){
				if(response!=null&& CheckUtils.isNoEmptyStr(response.getErrorMsg())){
					ViewUtils.showTipsWarning(tipsView);
					tipsView.setText(response.getErrorMsg());
				}
			} else if (resultCode.equals("to_check")) {
				if (response != null&& CheckUtils.isNoEmptyStr(response.getErrorMsg())) {
					ViewUtils.showTipsWarning(tipsView);
					tipsView.setText(response.getErrorMsg());
				}
			}
			else{
				onRequestFail(type, 4000);
			}
		}else{
			onRequestFail(type, 4000);
		}
	}

	@Override
	public void onRequestFail(int type, int statusCode) {
		hideProgress();
		mLoginView.setEnabled(true);
		// Code 2000 shows the evaluate_dissatify string and 4000 shows a fixed failure text; any
		// other code only hides the progress view and enables the button again.
		switch (statusCode){
			case 2000:
				ViewUtils.showTipsWarning(tipsView);
				tipsView.setText(getString(R.string.evaluate_dissatify));
				break;
			case 4000:
				ViewUtils.showTipsWarning(tipsView);
				tipsView.setText("登录失败");
				break;
			default:
				break;
		}
	}
}
