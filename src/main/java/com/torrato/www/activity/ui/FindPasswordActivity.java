/*
 * Runs a two-step password recovery screen. The user types an account name, which is checked
 * locally as an email address or a phone number and then checked on the server through
 * UserCenterWebController. The controller's replies come back to onRequestFinish or onRequestFail,
 * keyed by a request type. An email account is then sent a recovery mail and FindPwdSuccessAct is
 * shown. A phone account switches this same screen to a code step: getCode asks for an SMS and
 * starts a 120-second countdown, and the submitted code is checked before UserPasswordActivity
 * opens. isFirstStep and reType carry state between these calls, and both follow-up screens use
 * request code 26 so onActivityResult can close or reset this screen.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.manager.usercenter.Utils.ViewUtils;
import com.torrato.www.manager.usercenter.controller.UserCenterResultListener;
import com.torrato.www.manager.usercenter.controller.UserCenterWebController;
import com.torrato.www.manager.usercenter.entry.UserCenterResponse;
import com.torrato.www.manager.usercenter.entry.UserCenterResult;

public class FindPasswordActivity extends MActivity implements
        UserCenterResultListener {

    private EditText eMailView, codeView;
    private Button commitView, getCode;
    private TextView tipsView, tvUserName;
    /**
     * isFirstStep decides what the shared commit button does: true means it checks the account
     * name, false means it submits the verification code. It turns false only after a successful
     * phone-account check, and back to true on the reset in onActivityResult.
     */
    private boolean isEmail = false, isPhone = false, isFirstStep = true;
    /**
     * reType records which registration type was last sent to checkUserName, so the type-19 reply
     * knows whether to send a mail or show the code step. It is null until the first check.
     */
    private String email, code, reType;
    private View find_password_lay, find_password_code_layout;
    private ImageView find_delete, find_phone_dlete;
    private LinearLayout userNameLayout;
    private RelativeLayout phoneLayout;
    public static final String REG_TYPE_EMAIL = "1"; // 邮箱注册
    public static final String REG_TYPE_PHONE = "2"; //手机注册
    /**
     * Countdown that keeps getCode disabled after a code has been sent; it is started only on a
     * successful type-15 reply.
     */
    private TimeCount time;
    UserCenterWebController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prefill value from the launching screen; it is overwritten with the typed text when
        // commit is pressed.
        email = getIntent().getStringExtra("intent_name");
        // The controller reports back to this activity through the UserCenterResultListener
        // methods below.
        controller = new UserCenterWebController(this, this);
        initViews();
        setListener();
    }

    @Override
    protected View getCenterView() {
        return isNightMode ? inflater.inflate(R.layout.find_password_layout_night, null)
                : inflater.inflate(R.layout.find_password_layout, null);

    }

    @Override
    protected View getBottomView() {
        return null;
    }

    private void initViews() {
        setTitle(R.string.user_message_code_null);
        userNameLayout = (LinearLayout) findViewById(R.id.contactEt);
        tvUserName = (TextView) findViewById(R.id.btn_feedbackid);
        find_password_lay = findViewById(R.id.find_passwprd_username_text);
        commitView = (Button) findViewById(R.id.find_password_phone_icon);
        // Stays disabled until the name field has text; the text watcher below re-enables it.
        commitView.setEnabled(false);
        eMailView = (EditText) findViewById(R.id.find_password_lay);
        tipsView = (TextView) findViewById(R.id.find_passwprd_username_layout);
        find_delete = (ImageView) findViewById(R.id.find_password_layout_tips);
        getCode = (Button) findViewById(R.id.find_mail);
        phoneLayout = (RelativeLayout) findViewById(R.id.find_layout_delete);
        codeView = (EditText) findViewById(R.id.find_password_findword_message);
        find_phone_dlete = (ImageView) findViewById(R.id.find_password_code_layout);
        find_password_code_layout = findViewById(R.id.find_icon);
        // 120000 ms in 1000 ms ticks gives a two-minute lockout, with the remaining seconds shown
        // on each tick.
        time = new TimeCount(120000L, 1000L);
        eMailView.setHint(R.string.user_nickname);
        hideNextBtn();
    }

    private void setListener() {

        find_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                eMailView.setText("");
            }
        });
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // The button is disabled before any request so repeated taps cannot start a second
                // one. Every path that sends no request re-enables it at once.
                if (isFirstStep) {
                    StatisticUtils.setClickDb("PWD_FIND_BTN",
                            StatisticsConstants.getPublicParams());
                    commitView.setEnabled(false);
                    email = eMailView.getText().toString();
                    isEmail = StringUtils.isEmailRight(email);
                    isPhone = StringUtils.isPhoneRight(email);
                    // An "@" selects the email rule, and anything else must pass the phone rule.
                    // So "abc" fails as a phone number and "x@y" fails as an email, and both show
                    // the warning.
                    if(email.contains("@")){
                        if (!isEmail) {
                            commitView.setEnabled(true);
                            ViewUtils.showTipsWarning(tipsView);
                            tipsView.setText(R.string.pull_to_refresh_from_bottom_refreshing_label);
                        } else {
                            tipsView.setVisibility(View.INVISIBLE);
                            // The server check continues in onRequestFinish type 19, which reads
                            // the reType set here.
                            checkUserName(email, REG_TYPE_EMAIL);

                        }
                    }else {
                        if(!isPhone){
                            commitView.setEnabled(true);
                            ViewUtils.showTipsWarning(tipsView);
                            tipsView.setVisibility(View.VISIBLE);
                            tipsView.setText(R.string.pull_to_refresh_from_bottom_refreshing_label);
                        } else {
                            tipsView.setVisibility(View.INVISIBLE);
                            checkUserName(email, REG_TYPE_PHONE);
                        }
                    }
                } else {
                    // Second step: the phone number still sits in the hidden name field and is
                    // sent together with the typed code.
                    StatisticUtils.setClickDb("PWD_FIND_PHONE_BTN",
                            StatisticsConstants.getPublicParams());
                    commitView.setEnabled(false);
                    code = codeView.getText().toString();
                    if (CheckUtils.isEmptyStr(code)) {
                        ViewUtils.showTipsWarning(tipsView);
                        tipsView.setText("请输入验证码");
                        commitView.setEnabled(true);
                    } else {
                        findPassWordByPhone(eMailView.getText().toString(), code);
                    }
                }
            }
        });
        eMailView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                find_password_lay.setSelected(hasFocus);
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

        // temp holds the text captured in onTextChanged, and afterTextChanged uses it so the
        // commit button and the clear icon follow whether the field is empty.
        eMailView.addTextChangedListener(new TextWatcher() {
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
                commitView.setEnabled(
                        CheckUtils.isNoEmptyStr(temp.toString()));
                if (CheckUtils.isEmptyStr(temp.toString())) {
                    find_delete.setVisibility(View.GONE);
                } else {
                    find_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        // This watcher also drives commitView, so in the code step clearing the code disables
        // submit; it shares the button with the name watcher above.
        codeView.addTextChangedListener(new TextWatcher() {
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
                commitView.setEnabled(
                        CheckUtils.isNoEmptyStr(temp.toString()));
                if (CheckUtils.isEmptyStr(temp.toString())) {
                    find_phone_dlete.setVisibility(View.GONE);
                } else {
                    find_phone_dlete.setVisibility(View.VISIBLE);
                }
            }
        });
        codeView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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
        getCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Stays disabled until the type-15 reply: on success the countdown keeps it
                // disabled, and on failure it is re-enabled.
                getCode.setEnabled(false);
                sendShortMessage(eMailView.getText().toString());

            }
        });
        find_phone_dlete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                codeView.setText("");
            }
        });
    }

    private void checkUserName(String userName, String regType) {
        // Stored before the call because the reply arrives later in onRequestFinish, which must
        // know which type was checked.
        reType = regType;
        controller.checkUserName(userName, regType);
    }

    private void sendEmail(String address) {
        controller.findPwdByEmail(address);
    }

    // 发送找回密码的短信验证码
    protected void sendShortMessage(String phone) {
        // The second argument 1 is passed to the controller as given; the reply is handled as type
        // 15.
        controller.getVerfyCode(phone, 1);
    }

    // 手机找回密码
    protected void findPassWordByPhone(String phone, String phoneValidateCode) {
        // The reply is handled as type 16; on success settingPassWord opens the new-password
        // screen.
        controller.checkVerifyCode(phone, phoneValidateCode);
    }

    private void settingPassWord(String phone) {
        Intent intent = new Intent(FindPasswordActivity.this,
                UserPasswordActivity.class);
        intent.putExtra("IS_FIND_PASS_WORD", true);
        intent.putExtra("PHONE_NUM", phone);
        // Request code 26 is shared with FindPwdSuccessAct, so onActivityResult treats the results
        // of both screens the same way.
        startActivityForResult(intent, 26);
        overridePendingTransition(R.anim.common_in_from_right,
                R.anim.common_out_to_left);
    }

    /**
     * Inner class, so its callbacks can update getCode directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            getCode.setText(R.string.user_save_text);
            getCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            getCode.setEnabled(false);
            // Seconds left are millisUntilFinished / 1000 with integer division, so 119500 ms
            // shows 119.
            getCode.setText(getString(R.string.reset_password_succeed) + "(" + millisUntilFinished / 1000 + ")");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 26:
                if (resultCode == RESULT_OK) {
                    finish();
                    overridePendingTransition(R.anim.unhold, R.anim.unfade); // 切换动画
                } else if (resultCode == 10000) {
                    eMailView.setText("");
                    commitView.setText("下一步");
                    isFirstStep = true;
                    commitView.setEnabled(false);
                    userNameLayout.setVisibility(View.GONE);
                    find_password_lay.setVisibility(View.VISIBLE);
                    if (time != null) {
                        // Calling onFinish directly restores getCode's text and enables it, so a
                        // new attempt can ask for a code right away.
                        time.onFinish();
                    }
                    phoneLayout.setVisibility(View.GONE);
                    tipsView.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void back() {
        // Back is ignored while the progress overlay shows, so the screen is not left while a
        // request is outstanding.
        if (progress_layout.getVisibility() != View.VISIBLE) {
            super.back();
        }
    }

    @Override
    protected void next() {
    }

    @Override
    public void onRequestStart(String msg) {
        showProgress();
    }

    /**
     * Each request type has its own branch. A "success" result moves the flow on, and "fail" or
     * "to_check" re-enables the button and shows the server message if there is one. An empty or
     * unknown result goes to onRequestFail with status 4000.
     */
    @Override
    public void onRequestFinish(int type, UserCenterResult result) {
        hideProgress();
        switch (type) {
            // Username-check reply. On success an email account is mailed at once, while a phone
            // account switches to the code step: phoneLayout is shown, isFirstStep flips, and the
            // name appears read-only in tvUserName.
            case 19:
                String code_check_name = result.getResult();
                UserCenterResponse response_check_name = result.getResponseObj();
                if (!TextUtils.isEmpty(code_check_name)) {
                    if (code_check_name.equals("success")) {
                        StatisticUtils.setClickDb("PWD_FIND_SUCCESS",
                                StatisticsConstants.getPublicParams());
                        // reType is the receiver of equals here, so checkUserName must have set it
                        // before this reply arrives.
                        if (reType.equals(REG_TYPE_EMAIL)) {
                            sendEmail(eMailView.getText().toString());
                        } else if (reType.equals(REG_TYPE_PHONE)) {
                            phoneLayout.setVisibility(View.VISIBLE);
                            isFirstStep = false;
                            commitView.setText("提交");
                            userNameLayout.setVisibility(View.VISIBLE);
                            tvUserName.setText(eMailView.getText().toString());
                            find_password_lay.setVisibility(View.GONE);
                        }
                    } else if (code_check_name.equals("fail")|| code_check_name.equals("to_check")) {
                        commitView.setEnabled(true);
                        if (response_check_name != null && CheckUtils.isNoEmptyStr(response_check_name.getErrorMsg())) {
                            ViewUtils.showTipsWarning(tipsView);
                            tipsView.setText(response_check_name.getErrorMsg());
                        }
                    }else {
                        onRequestFail(type, 4000);
                    }
                } else {
                    onRequestFail(type, 4000);
                }
                break;
            // Recovery-mail reply: success opens FindPwdSuccessAct in email mode under request
            // code 26.
            case 23:
                String code_find = result.getResult();
                UserCenterResponse response_find = result.getResponseObj();
                if (!TextUtils.isEmpty(code_find)) {
                    if (code_find.equals("success")) {
                        StatisticUtils.setClickDb("PWD_FIND_MAIL_SUCCESS",
                                StatisticsConstants.getPublicParams());
                        Intent intent = new Intent(FindPasswordActivity.this,
                                FindPwdSuccessAct.class);
                        intent.putExtra(FindPwdSuccessAct.IS_MAIL, true);
                        startActivityForResult(intent, 26);
                    } else if (code_find.equals("fail")|| code_find.equals("to_check")) {
                        commitView.setEnabled(true);
                        if (response_find != null && CheckUtils.isNoEmptyStr(response_find.getErrorMsg())) {
                            ViewUtils.showTipsWarning(tipsView);
                            tipsView.setText(response_find.getErrorMsg());
                        }
                    } else {
                        onRequestFail(type, 4000);
                    }
                } else {
                    onRequestFail(type, 4000);
                }
                break;
            // Code-sending reply: success starts the countdown, which keeps getCode disabled, and
            // failure re-enables getCode at once.
            case 15:
                String code_get_verfy = result.getResult();
                UserCenterResponse response_get_verfy = result.getResponseObj();
                if (!TextUtils.isEmpty(code_get_verfy)) {
                    if (code_get_verfy.equals("success")) {
                        ViewUtils.showTipsDown(tipsView);
                        tipsView.setText("发送成功");
                        time.start();
                    } else if (code_get_verfy.equals("fail")|| code_get_verfy.equals("to_check")) {
                        getCode.setEnabled(true);
                        if (response_get_verfy != null && CheckUtils.isNoEmptyStr(response_get_verfy.getErrorMsg())) {
                            ViewUtils.showTipsWarning(tipsView);
                            tipsView.setText(response_get_verfy.getErrorMsg());
                        }
                    } else {
                        onRequestFail(type, 4000);
                    }
                } else {
                    onRequestFail(type, 4000);
                }
                break;
            // Code-check reply; commit is re-enabled first so that every outcome leaves submit
            // usable.
            case 16:
                commitView.setEnabled(true);
                String resultCode = result.getResult();
                UserCenterResponse response = result.getResponseObj();
                if (!TextUtils.isEmpty(resultCode)) {
                    if (resultCode.equals("success")) {
                        // The number passed on is the text of the hidden name field, which holds
                        // the phone number checked at step one.
                        settingPassWord(eMailView.getText().toString());
                    } else if (resultCode.equals("fail")|| resultCode.equals("to_check")) {
                        // The server message is used only as a condition; the text shown is always
                        // the fixed prompt.
                        if (response != null && CheckUtils.isNoEmptyStr(response.getErrorMsg())) {
                            ViewUtils.showTipsWarning(tipsView);
                            tipsView.setText("请输入正确的验证码!");
                        }
                    }else {
                        onRequestFail(type, 4000);
                    }
                } else {
                    onRequestFail(type, 4000);
                }
                break;
        }
    }

    /**
     * Undoes the button disabling done when the request started, choosing the button by request
     * type.
     */
    @Override
    public void onRequestFail(int type, int statusCode) {
        hideProgress();
        switch (type) {
            case 19:
                commitView.setEnabled(true);
                break;
            case 23:
                commitView.setEnabled(true);
                break;
            case 15:
                getCode.setEnabled(true);
                break;
            case 16:
                commitView.setEnabled(true);
                break;
        }

        // Only status 2000 shows a message. Other codes, including the 4000 sent from
        // onRequestFinish, only re-enable the button.
        switch (statusCode) {
            case 2000:
                ViewUtils.showTipsWarning(tipsView);
                tipsView.setText(getString(R.string.evaluate_dissatify));
                break;
        }
    }
}
