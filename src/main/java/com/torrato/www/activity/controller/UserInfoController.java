/*
 * Checks the user's login state and, through UserCenterWebController, either loads the logged-in
 * user's info or registers a fake user. This class is that controller's listener. onRequestFinish
 * handles results by request type: types 10 and 14 save or update the user through
 * UserCenterManager and start a data sync. loginStatusOff removes a third-party platform account
 * before logging off.
 */
package com.torrato.www.activity.controller;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.PreferenceUtils;
import com.torrato.www.manager.UserDataManager;
import com.torrato.www.manager.usercenter.UserCenterManager;
import com.torrato.www.manager.usercenter.controller.UserCenterResultListener;
import com.torrato.www.manager.usercenter.controller.UserCenterWebController;
import com.torrato.www.manager.usercenter.entry.UserCenterResponse;
import com.torrato.www.manager.usercenter.entry.UserCenterResult;
import com.torrato.www.utils.MLog;

/**
 * 功能说明 用户中心控制类
 */
public class UserInfoController implements UserCenterResultListener {
	private Context context;
	private UserCenterWebController controller;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public UserInfoController(Context context) {
		super();
		this.context = context;
		controller = new UserCenterWebController(context, this);
	}

	/**
	 * 获取登录状态
	 */
	public void getLoginStatus() {
		// Info is fetched only when the user is logged in and not marked as a false login. Every
		// other state leads to fake registration.
		if (UserCenterManager.isLogined(context)
				&& !UserCenterManager.isFalseLogin(context)) {
			// 真实登录

			controller.getLoginUserInfo();
		} else {
			// 虚假登录
			MLog.s("menuController::fakeReg");
			fakeReg();
		}
	}

	/**
	 * 注册假用户
	 */
	public void fakeReg() {
		controller.registerFake();
	}

	private void loginStatusOff() {
		// Only the first matching platform branch runs. Each branch starts ShareSDK and removes
		// the account only if the platform reports itself valid.
		if (UserCenterManager.isWeiboLogin(context)) {
			ShareSDK.initSDK(context);
			Platform platform = new SinaWeibo(context);
			if (platform.isValid()) {
				platform.removeAccount();
			}
		} else if (UserCenterManager.isQQLogin(context)) {
			ShareSDK.initSDK(context);
			Platform platform = new SinaWeibo(context);
			if (platform.isValid()) {
				platform.removeAccount();
			}
		} else if (UserCenterManager.isWechatLogin(context)) {
			ShareSDK.initSDK(context);
			Platform platform = new Wechat(context);
			if (platform.isValid()) {
				platform.removeAccount();
			}
		}
		// Log-off always runs, even when no platform branch matched.
		UserCenterManager.logOff(context);

	}

	@Override
	public void onRequestStart(String msg) {

	}

	@Override
	public void onRequestFinish(int type, UserCenterResult result) {
		switch (type) {
		// Type 10 acts only when the result code is non-empty and the response is not null.
		// "success" saves the user with "3", syncs data and resets five attend_login flags;
		// "valid" only updates the stored user and syncs.
		case 10:

			if (result != null) {
				String resultCode = result.getResult();
				UserCenterResponse response = result.getResponseObj();
				if (!TextUtils.isEmpty(resultCode)) {
					if (resultCode.equals("success")
							&& response != null) {
						// 保存用户信息
						UserCenterManager.saveUser(context, response,
								"3");

						// 假用户登录成功后同步更新收藏、评论，参与、订阅
						UserDataManager.SynCollectAndCommentAndSubscribe(true,
								false, true, false, true);

						// These five preferences are set to false only on the "success" path, not
						// on the "valid" path.
						PreferenceUtils.saveBoolPreference("attend_login_comment", false,
								context);
						PreferenceUtils.saveBoolPreference("attend_login_collect", false,
								context);
						PreferenceUtils.saveBoolPreference("attend_login_gov", false,
								context);
						PreferenceUtils
								.saveBoolPreference("attend_login_ask", false, context);
						PreferenceUtils
								.saveBoolPreference("attend_login_love", false, context);

					} else if (resultCode.equals("valid")
							&& response != null) {

						// 更新用户信息
						UserCenterManager.updateUser(context, response);
						// 假用户登录成功后同步更新收藏、评论，参与、订阅
						UserDataManager.SynCollectAndCommentAndSubscribe(true, false, true, false, true);

					}
				}
			}

			break;

		// For type 14, only "success" with a non-null response saves the user and syncs data.
		case 14:

			if (result != null) {
				String resultCode = result.getResult();
				UserCenterResponse response = result.getResponseObj();
				if (!TextUtils.isEmpty(resultCode)) {
					if (resultCode.equals("success")
							&& response != null) {
						// 保存用户信息
						UserCenterManager.saveUser(context, response,
								"3");

						// 登录成功后同步更新收藏、评论，参与、订阅
						UserDataManager.SynCollectAndCommentAndSubscribe(true,
								false, true, false, true);

					}

					else if (resultCode.equals("to_check")
							|| resultCode.equals("fail")) {
						if (response != null
								&& CheckUtils.isNoEmptyStr(response
										.getErrorMsg())) {
						}

					}

				}
			}

			break;

		// Any other request type is ignored.
		default:
			break;

		}

	}

	/**
	 * Request failures are ignored, so the stored user state is left unchanged.
	 */
	@Override
	public void onRequestFail(int type, int statusCode) {

	}

}
