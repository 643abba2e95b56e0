/*
 * Provides password checking and show/hide toggling for registration on top of MActivity,
 * supplying no center or bottom view itself. checkPassword tests a password against 6 to 16 ASCII
 * letters or digits, writes the matching message into a tips view and returns whether it passed.
 * changePasswordMode reads the public isHiden flag to pick the transformation and icon and can
 * record a click statistic. It never changes isHiden, so the caller must flip the flag around each
 * call.
 */
package com.torrato.www.activity.ui;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.activity.R;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.manager.usercenter.Utils.ViewUtils;

public class RegisterActivity extends MActivity {

	/**
	 * Read by changePasswordMode: true masks the password, false shows it.
	 */
	public boolean isHiden = false;
	private static final String PASSWORD_IS_NULL = "请填写密码!";
	private static final String PASSWORD_ONLY = "密码只能包括数字或字母";
	private static final String PASSWORD_LESS_SIX = "密码至少为6位数字或字母";
	private static final String PASSWORD_NOT_RIGHT = "密码为6-16位数字和字母!";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Checks run in order: empty, the full pattern, letters or digits of the wrong length, then
	 * anything else. Example: "abc12" matches {0,5} with length 5, so the too-short message is set
	 * and false returned; "abc!123" fails every pattern and gets the letters-or-digits message.
	 */
	public boolean checkPassword(TextView tipsView, String password) {
		if (CheckUtils.isEmptyStr(password)) {
			ViewUtils.showTipsWarning(tipsView);
			tipsView.setText(PASSWORD_IS_NULL);
			return false;
		} else {
			ViewUtils.showTipsWarning(tipsView);
			// String.matches tests the whole string, so any space or symbol fails.
			String reg = "[a-zA-Z0-9]{6,16}";
			if (password.matches(reg)) {// 输入的密码符合规范
				// On success the tip is hidden and cleared, but it keeps its layout space because
				// INVISIBLE is used.
				tipsView.setVisibility(View.INVISIBLE);
				tipsView.setText("");
				return true;
			} else if (password.matches("[a-zA-Z0-9]{0,5}")
					|| password.matches("[a-zA-Z0-9]{17,100}")) {// 输入的字符个数为小于6和大于16
				if (password.length() < 6) {
					tipsView.setText(PASSWORD_LESS_SIX);
				} else if (password.length() > 16) {
					tipsView.setText(PASSWORD_NOT_RIGHT);
				}
				return false;
			} else {// 输入非数字和大小写字母
				tipsView.setText(PASSWORD_ONLY);
				return false;
			}

		}
	}

	public void changePasswordMode(ImageView passwordMode, EditText mPassword,
			boolean isChange) {
		if (passwordMode != null && mPassword != null) {
			if (isNightMode) {
				if (isHiden) {
					// isChange only controls logging; the icon and transformation update either
					// way, so false just refreshes the display.
					if (isChange) {
						StatisticUtils.setClickDb("REG_HIDEPWD_BTN", StatisticsConstants.getPublicParams());
					}
					passwordMode.setBackgroundResource(R.drawable.page_icon);
					mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				} else {
					if (isChange) {
						StatisticUtils.setClickDb("REG_SHOWPWD_BTN", StatisticsConstants.getPublicParams());
					}
					passwordMode.setBackgroundResource(R.drawable.paper_icon_download_arrows_night);
					mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
			} else {
				if (isHiden) {
					if (isChange) {
						StatisticUtils.setClickDb("REG_HIDEPWD_BTN", StatisticsConstants.getPublicParams());
					}
					passwordMode.setBackgroundResource(R.drawable.open_more);
					mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				} else {
					if (isChange) {
						StatisticUtils.setClickDb("REG_SHOWPWD_BTN", StatisticsConstants.getPublicParams());
					}
					passwordMode.setBackgroundResource(R.drawable.paper_icon_download_arrows);
					mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
			}

			// Resetting the transformation can move the cursor, so it is put back at the end of
			// the text, or at 0 when the text is empty.
			if (CheckUtils.isEmptyStr(mPassword.getText().toString())) {
				mPassword.setSelection(0);
			} else {
				mPassword.setSelection(mPassword.getText().toString().length());
			}
		}

	}

	@Override
	protected View getCenterView() {
		return null;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void next() {

	}

}
