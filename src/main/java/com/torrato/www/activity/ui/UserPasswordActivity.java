/*
 * Handles two password flows on one screen, chosen by the IS_FIND_PASS_WORD extra. One changes the
 * password using the old one; the other sets a new password for the PHONE_NUM number, with a
 * confirmation field. initViews reads the extras and switches which fields are visible.
 * setListenner keeps the commit button enabled only when the fields the current mode needs are
 * non-empty. onClick validates the input with checkPassword or checkRePassword and then calls the
 * controller. Its callbacks switch on the request type: one success path opens FindPwdSuccessAct
 * and forwards that screen's result in onActivityResult, and the other closes with RESULT_OK.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.manager.usercenter.UserCenterManager;
import com.torrato.www.manager.usercenter.Utils.ViewUtils;
import com.torrato.www.manager.usercenter.controller.UserCenterResultListener;
import com.torrato.www.manager.usercenter.controller.UserCenterWebController;
import com.torrato.www.manager.usercenter.entry.UserCenterResponse;
import com.torrato.www.manager.usercenter.entry.UserCenterResult;

/**
 * 修改密码 / 通过手机号重置密码
 */
public class UserPasswordActivity extends MActivity implements View.OnClickListener,UserCenterResultListener{

    /**
     * Warnings that checkPassword puts in tipsView for an empty or badly formatted password.
     */
    private static final String PASSWORD_IS_NULL = "请填写密码!";
    private static final String PASSWORD_NOT_RIGHT = "密码为6-16位数字和字母!";

    /**
     * Intent extra keys read in initViews; callers set them to choose the mode and to pass the
     * phone number.
     */
    public static final String IS_FIND_PASS_WORD = "IS_FIND_PASS_WORD";
    public static final String PHONE_NUM = "PHONE_NUM";

    private TextView tipsView;// 提示文字
    private EditText passView; // 输入原始密码框
    private EditText newPassView;// 设置新密码框
    private EditText rePassView;//确认新密码框
    private Button commit;//完成按钮
    private ImageView pass_delete;//原密码输入删除按钮
    private ImageView newPass_delete;//新密码输入删除按钮
    private ImageView rePass_delete;//确认密码输入删除按钮
    private View oldPwdLayout;// 原密码框背景
    private View newPass_lay;//新密码框背景
    private View rePass_lay;//确认密码框背景


    private TextView tvSetNewPwd;//设置新密码

    /**
     * Fixed in initViews from the extra, then read by the new-password watcher and by onClick to
     * pick the enabling rule and the request.
     */
    private boolean isFindPassWord;
    private UserCenterWebController controller;
    /**
     * Read from the PHONE_NUM extra and used only when isFindPassWord is true.
     */
    private String phone;
    @Override
    protected View getCenterView() {
        return isNightMode ? inflater.inflate(R.layout.v2_ask_relative_item,
                null) : inflater.inflate(R.layout.v2_ask_leader_item, null);
    }
    @Override
    protected View getBottomView() {
        return null;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setListenner();
    }

    private void initViews() {
        controller=new UserCenterWebController(this,this);
        hideNextBtn();
        phone=getIntent().getStringExtra(PHONE_NUM);
        isFindPassWord=getIntent().getBooleanExtra(IS_FIND_PASS_WORD,false);

        //原密码输入框布局和提示布局
        oldPwdLayout = findViewById(R.id.tv_say);
        // 新密码和提示布局
        newPass_lay = findViewById(R.id.media_actions);
        //确认新密码和提示布局
        rePass_lay = findViewById(R.id.text2);
        // 密码输入
        passView = (EditText) findViewById(R.id.username_pic);
        // 新密码输入
        newPassView = (EditText) findViewById(R.id.chronometer);
        // 确认新密码输入
        rePassView = (EditText) findViewById(R.id.info);
        // 完成
        commit = (Button) findViewById(R.id.find_password_phone_icon);
        // 提示文字
        tipsView = (TextView) findViewById(R.id.layout_normal);
        //设置新密码
        tvSetNewPwd=(TextView)findViewById(R.id.iv_arrow);
        // 密码输入删除按钮
        pass_delete = (ImageView) findViewById(R.id.ed_title);
        // 新密码输入删除按钮
        newPass_delete = (ImageView) findViewById(R.id.ed_content);
        // 确认新密码输入删除按钮
        rePass_delete = (ImageView) findViewById(R.id.layout5);

        commit.setOnClickListener(this);
        commit.setEnabled(false);
        pass_delete.setOnClickListener(this);
        newPass_delete.setOnClickListener(this);
        rePass_delete.setOnClickListener(this);
        // Find mode hides the old-password field, shows the "set new password" label and the
        // confirm field, and shows a matching-password hint straight away. Change mode shows the
        // old-password field, hides the confirm field and swaps the hint on the new-password
        // field.
        if (isFindPassWord) {
            setTitle(R.string.share_success);
            oldPwdLayout.setVisibility(View.GONE);
            tvSetNewPwd.setVisibility(View.VISIBLE);
            rePass_lay.setVisibility(View.VISIBLE);
            ViewUtils.showTipsWarning(tipsView);
            tipsView.setText("请输入相同的密码");
            commit.setText(R.string.user_nickname_hint);
        } else {
            setTitle(R.string.your_possible_locations);
            oldPwdLayout.setVisibility(View.VISIBLE);
            tvSetNewPwd.setVisibility(View.GONE);
            rePass_lay.setVisibility(View.GONE);
            newPassView.setHint(getString(R.string.user_pro));
        }
        // Makes the new-password container focusable and gives it focus, so the screen opens with
        // focus on the container itself rather than on an EditText. The delete icons therefore
        // start hidden.
        newPass_lay.setFocusable(true);
        newPass_lay.setFocusableInTouchMode(true);
        newPass_lay.requestFocus();
        newPass_lay.requestFocusFromTouch();
    }

    /**
     * Adds a TextWatcher and a focus listener to each of the three fields. Each watcher stores the
     * latest text in temp from onTextChanged, then in afterTextChanged toggles its delete icon and
     * recomputes whether commit is enabled.
     */
    private void setListenner() {
        passView.addTextChangedListener(new TextWatcher() {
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
                // This field is visible only in change mode, so it uses the change-mode rule: old
                // and new password both non-empty.
                commit.setEnabled(CheckUtils.isNoEmptyStr(newPassView.getText().toString()) && CheckUtils.isNoEmptyStr(passView.getText().toString()));
                if (CheckUtils.isEmptyStr(temp.toString())) {
                    pass_delete.setVisibility(View.GONE);
                } else {
                    pass_delete.setVisibility(View.VISIBLE);
                }

            }
        });

        passView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            //当EditText焦点变化时，触发此方法
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                oldPwdLayout.setSelected(hasFocus);
                if (hasFocus) {
                    if (CheckUtils.isNoEmptyStr(passView.getText().toString())) {
                        pass_delete.setVisibility(View.VISIBLE);
                    } else {
                        pass_delete.setVisibility(View.GONE);
                    }
                } else {
                    pass_delete.setVisibility(View.GONE);
                }
            }
        });


        newPassView.addTextChangedListener(new TextWatcher() {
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
                    newPass_delete.setVisibility(View.GONE);
                } else {
                    newPass_delete.setVisibility(View.VISIBLE);
                }
                // The rule depends on the mode. In change mode with old "abc123" and an empty new
                // field, commit is disabled; typing one character into the new field enables it.
                // In find mode the confirm field must be non-empty instead of the old one.
                if (isFindPassWord) {
                    commit.setEnabled(CheckUtils.isNoEmptyStr(newPassView.getText().toString()) && CheckUtils.isNoEmptyStr(rePassView.getText().toString()));
                } else {
                    commit.setEnabled(CheckUtils.isNoEmptyStr(newPassView.getText().toString()) && CheckUtils.isNoEmptyStr(passView.getText().toString()));
                }
            }
        });

        newPassView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                newPass_lay.setSelected(hasFocus);
                if (hasFocus) {
                    if (CheckUtils.isNoEmptyStr(newPassView.getText().toString())) {
                        newPass_delete.setVisibility(View.VISIBLE);
                    } else {
                        newPass_delete.setVisibility(View.GONE);
                    }
                } else {
                    newPass_delete.setVisibility(View.GONE);
                }
            }
        });

        rePassView.addTextChangedListener(new TextWatcher() {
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
                    rePass_delete.setVisibility(View.GONE);
                } else {
                    rePass_delete.setVisibility(View.VISIBLE);
                }

                // The confirm field is visible only in find mode, so it applies the find-mode
                // rule: new and confirm both non-empty.
                commit.setEnabled(CheckUtils.isNoEmptyStr(newPassView.getText().toString()) && CheckUtils.isNoEmptyStr(rePassView.getText().toString()));
            }
        });

        rePassView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                rePass_lay.setSelected(hasFocus);
                if (hasFocus) {
                    if (CheckUtils.isNoEmptyStr(rePassView.getText().toString())) {
                        rePass_delete.setVisibility(View.VISIBLE);
                    } else {
                        rePass_delete.setVisibility(View.GONE);
                    }
                } else {
                    rePass_delete.setVisibility(View.GONE);
                }
            }
        });

    }
    @Override
    protected void back() {
        // Back is ignored while request progress is visible. The success paths call super.back()
        // directly.
        if (progress_layout.getVisibility() != View.VISIBLE) {
            super.back();
        }
    }

    @Override
    protected void next() {

    }
    /**
     * 验证密码
     */
    public boolean checkPassword(TextView tipsView, String password) {
        boolean valid = false;
        if (CheckUtils.isEmptyStr(password)) {
            ViewUtils.showTipsWarning(tipsView);
            tipsView.setText(PASSWORD_IS_NULL);
        } else {
            String reg = "[a-zA-Z0-9]{6,16}";
            if (password.matches(reg)) {
                tipsView.setVisibility(View.INVISIBLE);
                tipsView.setText("");
                valid = true;
            } else {
                ViewUtils.showTipsWarning(tipsView);
                tipsView.setText(PASSWORD_NOT_RIGHT);
            }
        }

        return valid;
    }
    /**
     * 验证重复密码
     */
    public boolean checkRePassword(TextView tipsView, String newPass, String rePass) {
        boolean valid = false;
        // Both passwords must pass the format check before they are compared. Because &&
        // short-circuits, an invalid new password stops the check there and its message stays in
        // tipsView. A passing check hides tipsView, so the mismatch branch has to show it again.
        if (checkPassword(tipsView, newPass) && checkPassword(tipsView, rePass)) {
            if (newPass.equals(rePass)) {
                valid = true;
            } else {
                ViewUtils.showTipsWarning(tipsView);
                tipsView.setText(getString(R.string.zfb_bind));
            }
        }
        return valid;
    }
    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        int id = view.getId();
        switch (id) {
            case R.id.ed_title:
                passView.setText("");
                break;

            case R.id.ed_content:
                newPassView.setText("");
                break;

            case R.id.layout5:
                rePassView.setText("");
                break;
            case R.id.find_password_phone_icon:
                // Disabled so repeated taps cannot send duplicate requests. It is re-enabled when
                // validation fails, and in onRequestFinish and onRequestFail after a request.
                commit.setEnabled(false);
                String pass = passView.getText().toString();
                String newPass = newPassView.getText().toString();
                String rePass = rePassView.getText().toString();
                if (isFindPassWord) {
                    if (checkRePassword(tipsView, newPass, rePass)) {
                        findPassWordByPhone(phone,newPass);
                    } else {
                        commit.setEnabled(true);
                    }
                } else {
                    // The old password is checked first, so its warning wins when both are
                    // invalid. The old and new passwords are not compared with each other.
                    if (checkPassword(tipsView, pass) && checkPassword(tipsView, newPass)) {
                        changePassWord(UserCenterManager.getUserId(this),pass,newPass);
                    } else {
                        commit.setEnabled(true);
                    }
                }

                break;
            default:
                break;
        }

    }
    /**
     * 通过手机号重置密码
     */
    private void findPassWordByPhone(String phone,String newPassWord) {
        // The outcome arrives through this activity's onRequestStart, onRequestFinish and
        // onRequestFail callbacks.
        controller.changePwdByPhone(phone,newPassWord);
    }

    /**
     * 通过原密码更改新密码
     */
    private void changePassWord(String userId,String oldPassWord,String newPassword) {
        //调用接口发送修改密码的请求.
        controller.changePwdByOldPwd(userId,oldPassWord,newPassword);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 26 is the request code used when FindPwdSuccessAct is started in onRequestFinish.
            // RESULT_OK or 10000 from that screen is passed to this screen's caller and this
            // screen closes; any other result keeps it open.
            case 26:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    super.back();
                } else if(resultCode == 10000) {
                    setResult(10000);
                    super.back();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestStart(String err) {
        // Only shows the progress indicator; err is not used.
        showProgress();
    }

    @Override
    public void onRequestFinish(int type, UserCenterResult userCenterResult) {
        hideProgress();
        // Commit is re-enabled for every finished request before branching on the type.
        commit.setEnabled(true);
        switch (type) {
            // On "success" a "PWD_RST_BTN" click statistic is recorded, then FindPwdSuccessAct
            // opens for result 26. "fail" or "to_check" shows the server's errorMsg only when one
            // is present. An empty or unknown result goes to onRequestFail with 4000, which in
            // this class hides progress and re-enables commit without a message.
            case 21: {
                String resultCode = userCenterResult.getResult();
                UserCenterResponse response = userCenterResult.getResponseObj();
                if (!TextUtils.isEmpty(resultCode)) {
                    if (resultCode.equals("success")) {
                        StatisticUtils.setClickDb("PWD_RST_BTN",
                                StatisticsConstants.getPublicParams());
                        Intent intent = new Intent(this, FindPwdSuccessAct.class);
                        startActivityForResult(intent,26);
                        overridePendingTransition(R.anim.common_in_from_right,
                                R.anim.common_out_to_left);
                    } else if (resultCode.equals("fail") || resultCode.equals("to_check")) {
                        if (response != null && CheckUtils.isNoEmptyStr(response.getErrorMsg())) {
                            ViewUtils.showTipsWarning(tipsView);
                            tipsView.setText(response.getErrorMsg());
                        }
                    } else {
                        onRequestFail(type, 4000);
                    }
                } else {
                    onRequestFail(type, 4000);
                }
                break;
            }
            // On "success" this request type closes the screen with RESULT_OK. Its other results
            // are handled the same way as in the case above.
            case 22: {
                String resultCode = userCenterResult.getResult();
                UserCenterResponse response = userCenterResult.getResponseObj();
                if (!TextUtils.isEmpty(resultCode)) {
                    if (resultCode.equals("success")) {
                        //返回上一页面.
                        setResult(RESULT_OK);
                        super.back();
                    } else if (resultCode.equals("fail") || resultCode.equals("to_check")) {
                        if (response != null && CheckUtils.isNoEmptyStr(response.getErrorMsg())) {
                            ViewUtils.showTipsWarning(tipsView);
                            tipsView.setText(response.getErrorMsg());
                        }
                    } else {
                        onRequestFail(type, 4000);
                    }
                } else {
                    onRequestFail(type, 4000);
                }
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void onRequestFail(int type, int errorReason) {
        hideProgress();
        commit.setEnabled(true);
        // Only reason 2000 shows a message; every other reason just hides progress and re-enables
        // the button.
        switch (errorReason) {
            case 2000:
                ViewUtils.showTipsWarning(tipsView);
                tipsView.setText(getString(R.string.evaluate_dissatify));
                break;
            default:
                break;
        }
    }
}
