/*
 * Shows a login prompt in a day or night layout, moved above the screen centre and closed
 * automatically after DISSMISS_TIME milliseconds. Its button starts LoginActivity for a result
 * from the hosting Activity, closes the dialog and, if setEventName gave a name, records a click
 * statistic. The constructor casts its context to Activity, so it has to be created with an
 * Activity.
 */
package com.torrato.www.activity.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.ui.LoginActivity;
import com.torrato.www.base.App;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;

/**
 * 登陆对话框
 */
public class AttendLoginDialog extends Dialog {
    /**
     * Milliseconds before the auto-close, here 4 seconds counted from onCreate.
     */
    private static final int DISSMISS_TIME = 4000;

    private LayoutInflater inflater;
    private View view;
    private Activity context;
    private Button btn_login;
    private String eventName = "";

    public AttendLoginDialog(Context ctx) {
        super(ctx, R.style.dm_alert_dialog);
        // Throws ClassCastException when the context is not an Activity.
        this.context = (Activity) ctx;
        this.inflater = LayoutInflater.from(ctx);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (StyleManager.getInstance().isNightMode()) {
            view = inflater.inflate(R.layout.dialog_attend_login_night, null);
        } else {
            view = inflater.inflate(R.layout.dialog_attend_login, null);
        }
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setLocation();
        bindViews();
        setListener();

        // The timer starts from onCreate, so the 4 seconds run from the first time the dialog is
        // shown.
        setTimer();
    }

    private void bindViews() {
        this.btn_login = (Button) findViewById(R.id.view_line);
    }


    private void setTimer() {
        // 启动定时器
        Handler handler = new Handler();
        // The Handler uses the looper of the thread running onCreate, so close runs on that
        // thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        }, DISSMISS_TIME);
    }

    private void setLocation() {
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Example: with a screen height of 1920, lp.y is -(int)326.4 = -326, which shifts the
            // window 326 pixels up from its gravity position.
            int yWidth = DeviceParameter.getScreenHeight(App.getInstance()); // 获取屏幕高度
            lp.y = -(int) (yWidth * 0.17); // 新位置Y坐标
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    private void setListener() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                login();
                // The statistic is recorded only when setEventName has supplied a name that
                // CheckUtils.isNoEmptyStr accepts, and it is written after login() has already
                // closed the dialog.
                if (CheckUtils.isNoEmptyStr(eventName)) {
                    StatisticUtils.setClickDb(eventName, StatisticsConstants.getPublicParams());
                }
            }
        });
    }

    //设置tag 默认空
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    private void login() {
        Intent intent = new Intent(context, LoginActivity.class);
        // The result, with request code 0, comes back to the hosting activity's onActivityResult,
        // not to this dialog.
        context.startActivityForResult(intent, 0);
        context.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
        // The dialog closes as soon as the login screen is launched.
        close();
    }

    private void close() {
        this.dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
