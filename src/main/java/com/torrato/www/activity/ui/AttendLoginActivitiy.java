/*
 * Base for screens that ask a user to log in. Unless isManual returns true, onCreate runs
 * showLoginAlert. That method builds the dialog, then calls onLogged for a real login or
 * onFakeLogin otherwise. The dialog is shown only while the stored boolean "attend_login" +
 * attendFlag is false, and showing it sets that flag. Dismissing it calls onDialogClose. A result
 * with request code 0 and RESULT_OK or 2004 calls onLoginSuccess.
 */
package com.torrato.www.activity.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.activity.pdframework.util.PreferenceUtils;
import com.torrato.www.activity.widget.AttendLoginDialog;
import com.torrato.www.manager.usercenter.UserCenterManager;

public abstract class AttendLoginActivitiy extends MActivity {
    /**
     * Values meant for attendFlag. Appended to "attend_login", they give separate preference keys,
     * e.g. "attend_login_collect".
     */
    public static final String ATTEND_COLLECT = "_collect";
    public static final String ATTEND_LOVE = "_love";
    public static final String ATTEND_COMMENT = "_comment";
    public static final String ATTEND_GOV = "_gov";
    public static final String ATTEND_ASK = "_ask";

    /**
     * Forms the preference key, so it must be set before showLoginAlert runs. A null flag gives
     * the key "attend_loginnull".
     */
    protected String attendFlag;
    private AttendLoginDialog dialog;
    private boolean isAttendLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isManual())
            showLoginAlert();
    }

    public void showLoginAlert() {
        configDialog();
        isAttendLogin = PreferenceUtils.getBoolPreference("attend_login"
                + attendFlag, false, this);

        // A fake login counts as not logged in.
        if (UserCenterManager.isLogined(this) && !UserCenterManager.isFalseLogin(this)) {
            onLogged();
        } else {
            onFakeLogin(isAttendLogin);
            // onFakeLogin is told whether the dialog was shown before. The flag is saved right
            // after showing, so later calls with the same flag skip the dialog.
            if (!isAttendLogin) {
                dialog.show();
                PreferenceUtils.saveBoolPreference("attend_login" + attendFlag, true, this);

            }
        }
    }

    /**
     * A new dialog is built on every showLoginAlert call, replacing the earlier instance.
     */
    private void configDialog() {
        dialog = new AttendLoginDialog(this);
        dialog.setEventName(configDialogClickEventName());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogClose();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored.
        switch (requestCode) {
            case 0:
                // 登录返回：成功或登录完成
                if (resultCode == RESULT_OK || resultCode == 2004)
                    onLoginSuccess();
                break;
        }
    }

    /**
     * Returning true skips the automatic prompt in onCreate, leaving subclasses to call
     * showLoginAlert themselves.
     */
    public abstract boolean isManual();

    /**
     * login 失败了可以操作游客状态
     */
    public abstract void onFakeLogin(boolean isAttend);

    /**
     * 未登录失败，dialog点击按钮后，开始点击login按钮事件名称
     */
    public abstract String configDialogClickEventName();

    /**
     * 已经登录过的，可直接操作
     */
    public abstract void onLogged();

    /**
     * 先前未登录，注册成功
     */
    public abstract void onLoginSuccess();


    /**
     * dialog关闭之后（返回，点击游客模式按钮）
     */
    public abstract void onDialogClose();
}
