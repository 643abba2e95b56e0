/*
 * Lets a user bind a new phone number. The phone field is prefilled from stored user data, the
 * code button asks the web controller for an SMS code, and the commit button sends the user id,
 * phone and code as a bind request. Both requests report back through the listener callbacks.
 * These hide the progress view and then store the phone and finish with RESULT_OK, start the
 * 120-second resend countdown, or re-enable the buttons and show the server's error text. Commit
 * is enabled only while both fields have text.
 */
package com.torrato.www.activity.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.manager.usercenter.UserCenterManager;
import com.torrato.www.manager.usercenter.Utils.ViewUtils;
import com.torrato.www.manager.usercenter.controller.UserCenterResultListener;
import com.torrato.www.manager.usercenter.controller.UserCenterWebController;
import com.torrato.www.manager.usercenter.entry.UserCenterResponse;
import com.torrato.www.manager.usercenter.entry.UserCenterResult;

public class UserPhoneActivity extends MActivity implements View.OnClickListener,
        UserCenterResultListener {
    private EditText phoneView;
    private EditText messageView;
    private Button commit, message;
    private TextView tipsView;
    /**
     * Resend countdown; it is started only by a success response that is not a completed bind, and
     * its ticks keep the code button disabled until onFinish.
     */
    private TimeCount time;
    private UserCenterWebController controller;
    private ImageView name_del, message_del;
    private View phone_lay, message_lay;
    /**
     * Trimmed phone from the last commit click; it is written to user data only after a bind
     * response reports success, so a failed bind leaves the stored phone as it was.
     */
    private String savePhoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        hideNextBtn();
        // 120000 ms in 1000 ms steps gives a 120-second countdown shown in whole seconds.
        time = new TimeCount(120000, 1000);
        // The activity is both context and result listener, so every request made through this
        // controller comes back to onRequestStart, onRequestFinish and onRequestFail below.
        controller = new UserCenterWebController(this, this);
        setTitle(R.string.zfb_rebind);
        tipsView = (TextView) findViewById(R.id.tv_char_number);

        String phone = UserCenterManager.getUserPhone(this);
        phoneView = (EditText) findViewById(R.id.re_password);
        messageView = (EditText) findViewById(R.id.layout_province_label);

        commit = (Button) findViewById(R.id.find_password_phone_icon);
        message = (Button) findViewById(R.id.tv_content);
        name_del = (ImageView) findViewById(R.id.layout6);
        message_del = (ImageView) findViewById(R.id.layout_province);

        phone_lay = (View) findViewById(R.id.tv_clean);
        message_lay = (View) findViewById(R.id.tv_agree);

        name_del.setOnClickListener(this);
        message_del.setOnClickListener(this);
        commit.setOnClickListener(this);
        commit.setEnabled(false);
        message.setOnClickListener(this);
        phoneView.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // onTextChanged runs before afterTextChanged for each edit, so temp already holds
                // the current text when afterTextChanged reads it.
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (CheckUtils.isEmptyStr(temp.toString())) {
                    name_del.setVisibility(View.GONE);
                } else {
                    name_del.setVisibility(View.VISIBLE);
                }
                // This only warns; the text is not shortened, and sending still depends on
                // StringUtils.isPhoneRight in onClick.
                if (temp.toString().length() > 11) {
                    ViewUtils.showTipsWarning(tipsView);
                    tipsView.setText("手机号为11位数字");
                }
                // Recomputed on every edit of either field, so commit tracks whether both phone
                // and code are filled.
                commit.setEnabled(CheckUtils.isNoEmptyStr(phoneView.getText().toString())
                        && CheckUtils.isNoEmptyStr(messageView.getText().toString()) ? true : false);
            }
        });
        phoneView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                phone_lay.setSelected(hasFocus);
                // The clear icon appears only for a focused, non-empty phone field and is hidden
                // whenever focus leaves it.
                if (hasFocus) {
                    if (CheckUtils.isEmptyStr(phoneView.getText().toString())) {
                        name_del.setVisibility(View.GONE);
                    } else {
                        name_del.setVisibility(View.VISIBLE);
                    }
                } else {
                    name_del.setVisibility(View.GONE);
                }
            }
        });
        messageView.addTextChangedListener(new TextWatcher() {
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
                if (CheckUtils.isEmptyStr(temp.toString())) {
                    message_del.setVisibility(View.GONE);
                } else {
                    message_del.setVisibility(View.VISIBLE);
                }
                commit.setEnabled(CheckUtils.isNoEmptyStr(phoneView.getText().toString())
                        && CheckUtils.isNoEmptyStr(messageView.getText().toString()) ? true : false);
            }
        });
        messageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                message_lay.setSelected(hasFocus);
            }
        });
        // Prefilling fires the text watcher, which shows the clear icon and recomputes the commit
        // button.
        if (CheckUtils.isNoEmptyStr(phone)) {
            phoneView.setText(phone);
        }
        phoneView.requestFocus(phone.length());
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected View getCenterView() {
        return isNightMode ? inflater.inflate(R.layout.video_seekbar, null)
                : inflater.inflate(R.layout.video_full_screen, null);
    }

    @Override
    protected void back() {

        // Back is ignored while the progress view is showing, so the screen cannot be left while a
        // request is in flight.
        if (progress_layout.getVisibility() != View.VISIBLE) {
            super.back();
        }
    }

    @Override
    protected void next() {
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        int id = v.getId();
        switch (id) {
            case R.id.tv_content:
                // Disabled before validating so repeated taps cannot send several code requests;
                // it comes back on a validation failure here, a failed response, or the
                // countdown's end.
                message.setEnabled(false);
                String phone = phoneView.getText().toString();
                if (!CheckUtils.isEmptyStr(phone)
                        && StringUtils.isPhoneRight(phone)) {
                    sendShortMessage(time, phone);
                } else {
                    ViewUtils.showTipsWarning(tipsView);
                    tipsView.setText(R.string.user_register_hint_text);
                    message.setEnabled(true);
                }
                break;
            case R.id.find_password_phone_icon:
                // Disabled while the request runs; each rejection branch below and both failure
                // paths in the callbacks turn it back on.
                commit.setEnabled(false);
                String phe = phoneView.getText().toString();
                String code = messageView.getText().toString();
                // Saved before validation, but only read when a bind response succeeds.
                savePhoneNum = phe.trim();
                if (CheckUtils.isEmptyStr(phe)
                        || !StringUtils.isPhoneRight(phe)) {
                    ViewUtils.showTipsWarning(tipsView);
                    tipsView.setText(R.string.user_register_hint_text);
                    commit.setEnabled(true);
                } else if (CheckUtils.isEmptyStr(code)) {
                    ViewUtils.showTipsWarning(tipsView);
                    tipsView.setText(R.string.vitamio_init_decoders);
                    commit.setEnabled(true);
                } else {
                    controller.bindPhone(UserCenterManager.getUserId(this), phe, code);
                }
                break;
            case R.id.layout6:
                // Clearing fires the phone watcher, which hides the icon and disables commit.
                phoneView.setText("");
                break;
            case R.id.layout_province:
                messageView.setText("");
                break;
        }
    }

    private void sendShortMessage(TimeCount time, String phone) {
        controller.getVerfyCode(phone, 2);
    }

    /**
     * Re-enables commit and shows errorMsg as a warning when it has text; an empty message only
     * re-enables the button.
     */
    public void resetBtn(String errorMsg) {
        commit.setEnabled(true);
        if (CheckUtils.isNoEmptyStr(errorMsg)) {
            ViewUtils.showTipsWarning(tipsView);
            tipsView.setText(errorMsg);
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the button text and lets the user request a new code.
            message.setText(R.string.user_save_text);
            message.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            message.setEnabled(false);
            // For example, 119500 ms left shows the base text followed by (119), because integer
            // division drops the fraction.
            message.setText(getString(R.string.reset_password_succeed) + "("
                    + millisUntilFinished / 1000 + ")");
        }
    }

    @Override
    public void onRequestStart(String msg) {
        showProgress();
    }

    @Override
    public void onRequestFinish(int type, UserCenterResult result) {
        hideProgress();
        String resultCode = result.getResult();
        UserCenterResponse response = result.getResponseObj();
        // A success for the bind request with a saved phone stores it and closes with RESULT_OK.
        // Any other success is taken as a sent code: it shows a confirmation and starts the
        // countdown.
        if (!TextUtils.isEmpty(resultCode)) {
            if (resultCode.equals("success")) {
                // type 7: bind phone request
                if (type == 7 && CheckUtils.isNoEmptyStr(savePhoneNum)) {
                    UserCenterManager.saveUserPhone(this, savePhoneNum);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ViewUtils.showTipsDown(tipsView);
                    tipsView.setText("发送成功");
                    time.start();
                }
            } else if (resultCode.equals("fail") || resultCode.equals("to_check")) {
                message.setEnabled(true);
                commit.setEnabled(true);
                if (response != null && CheckUtils.isNoEmptyStr(response.getErrorMsg())) {
                    ViewUtils.showTipsWarning(tipsView);
                    tipsView.setText(response.getErrorMsg());
                }
            } else {
                // An unknown or empty result code is passed on as status 4000, which matches no
                // case in onRequestFail, so the buttons are re-enabled without any tip text.
                onRequestFail(type, 4000);
            }
        } else {
            onRequestFail(type, 4000);
        }
    }

    @Override
    public void onRequestFail(int type, int statusCode) {
        message.setEnabled(true);
        commit.setEnabled(true);
        hideProgress();
        // Only status 2000 gets a warning text; any other status just restores the buttons and
        // hides progress.
        switch (statusCode) {
            case 2000:
                ViewUtils.showTipsWarning(tipsView);
                tipsView.setText(getString(R.string.evaluate_dissatify));
                break;
        }
    }
}
