/*
 * Signs a user in with an email and password posted to the login address, then keeps the returned
 * account in the shared POQDConstant fields and in preferences. A tap on the login button runs
 * login, whose asynchronous callback either shows the server's message or calls loggedIn, which
 * sets result code 10 and finishes. onResume refills the form from POQDConstant when the sign-up
 * screen, started by register, returns.
 */
package com.torrato.www.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.melnedor.activity.base.POQDBaseActivity;
import com.melnedor.constant.POQDConstant;
import com.melnedor.listeners.POQDViewSetOnClickListener;
import com.melnedor.utils.ActivityManager;
import com.melnedor.utils.POQDActivityMethod;
import com.qdxwModel.afinal.annotation.view.ViewInject;
import com.qdxwModel.afinal.http.FinalHttp;
import com.qdxwModel.afinal.http.core.AjaxCallBack;
import com.qdxwModel.afinal.http.core.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地版块的登录：用邮箱和密码登录。成功后记下用户，并以结果码10交回
 * "UrlString"(头像)、"UseName"(昵称)和"UserID"。没有账号的可以去注册。
 */
public class LoginActivity extends POQDBaseActivity {
	@ViewInject(id = R.id.activity_title_layout_backimg)
	ImageView activity_title_layout_backimg;
	@ViewInject(id = R.id.activity_login_layout_email)
	EditText activity_login_layout_email;
	@ViewInject(id = R.id.activity_login_layout_password)
	EditText activity_login_layout_password;
	/**
	 * The click attribute names the public method taking a View that handles the tap, so renaming
	 * login or register breaks that binding.
	 */
	@ViewInject(id = R.id.activity_login_layout_login_button, click = "login")
	Button activity_login_layout_login_button;
	@ViewInject(id = R.id.activity_login_layout_register_button, click = "register")
	Button activity_login_layout_register_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_layout);
		ActivityManager.getInstance().addActivity(this);
		activity_title_layout_backimg.setVisibility(View.VISIBLE);
		new POQDViewSetOnClickListener(this, activity_title_layout_backimg, "activity_title_layout_titlename");
	}

	/** 刚注册回来时填上注册用的邮箱和密码 */
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on the first show as well. Only an empty email field is filled, so text the
		// user has already typed is never overwritten.
		if (activity_login_layout_email.getText().length() == 0) {
			activity_login_layout_email.setText(POQDConstant.LoginUserName);
			activity_login_layout_password.setText(POQDConstant.LoginPass);
		}
	}

	public void register(View v) {
		POQDActivityMethod.doActivity(this, RegistActivity.class);
	}

	public void login(View v) {
		final String email = activity_login_layout_email.getText().toString().trim();
		final String password = activity_login_layout_password.getText().toString().trim();
		// Both fields are checked after trimming, so a field of spaces alone counts as empty and
		// no request is sent.
		if (email.equals("") || password.equals("")) {
			util.showToastS("请填写邮箱和密码！");
			return;
		}
		// The account and password go in the request body, not in the address.
		AjaxParams params = new AjaxParams();
		params.put("user_email", email);
		params.put("user_pass", password);
		new FinalHttp().post(POQDConstant.LoginUrl + "action=login", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject jo = new JSONObject(t);
					// optString gives an empty string for a missing key, so a reply without an
					// error of "0" is treated as a failure and its data is shown as the message.
					if (!"0".equals(jo.optString("error"))) {
						util.showToastS(jo.optString("data"));
						return;
					}
					// getJSONObject and getString throw when data is not an object or user_id is
					// missing, which ends in the catch below. nickname and head_url fall back to
					// empty strings.
					JSONObject user = jo.getJSONObject("data");
					loggedIn(email, password, user.getString("user_id"),
							user.optString("nickname"), user.optString("head_url"));
				} catch (JSONException e) {
					util.showToastS("登录失败，请重试！");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				util.showToastS("网络请求失败，请检查网络是否通畅！");
			}
		});
	}

	private void loggedIn(String email, String password, String userId, String nickName, String headUrl) {
		POQDConstant.LoginUserID = userId;
		POQDConstant.LoginUserName = email;
		POQDConstant.LoginPass = password;
		POQDConstant.LoginUserNickName = nickName;
		POQDConstant.LoginHeadUrl = headUrl;
		// This is stored as the string "true", not as a boolean.
		POQDConstant.LoginBoolean = "true";
		getSharedPreferences(POQDConstant.USER_INFO, Context.MODE_PRIVATE).edit()
				.putString("userName", email).putString("userID", userId).commit();
		POQDActivityMethod.savePersonalInfoPreferences(this);
		util.showToastS("登录成功");
		Intent data = new Intent();
		data.putExtra("UrlString", headUrl);
		data.putExtra("UseName", nickName);
		data.putExtra("UserID", userId);
		// The calling screen reads result code 10 along with the three extras, and finish returns
		// to it.
		setResult(10, data);
		finish();
	}
}
