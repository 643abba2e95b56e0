/*
 * Lets the user enter and submit an email address to bind to their account. The activity builds
 * its views with the stored email filled in, then wires the listeners. The commit button checks
 * the text and calls bindEmail on the controller. The controller reports back through the listener
 * callbacks here, which hide the progress and then either save the email and close with RESULT_OK,
 * or re-enable the button and show a message. The email field is shared: the click handler fills
 * it with the submitted text and the success path saves that value.
 */
package com.torrato.www.activity.ui;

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
import com.activity.pdframework.util.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.manager.usercenter.UserCenterManager;
import com.torrato.www.manager.usercenter.Utils.ViewUtils;
import com.torrato.www.manager.usercenter.controller.UserCenterResultListener;
import com.torrato.www.manager.usercenter.controller.UserCenterWebController;
import com.torrato.www.manager.usercenter.entry.UserCenterResponse;
import com.torrato.www.manager.usercenter.entry.UserCenterResult;

/**
 * Acts as its own result listener, so each bind request ends in onRequestFinish or onRequestFail.
 */
public class UserEMailActivity extends MActivity implements UserCenterResultListener {

    private TextView tipsView;
    private Button commitView;
    private EditText eMailView;
    private ImageView email_del;
    private View email_lay;
    private UserCenterWebController controller;

    /**
     * Holds the submitted address; it must be set before bindEmail, because the success callback
     * saves this field rather than rereading the input.
     */
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        email = getIntent().getStringExtra("intent_name");
        initViews();
        setListener();
    }

    @Override
    protected void back() {
        // Presses are ignored while progress is shown so a pending bind cannot be left; the
        // success path calls super.back() directly instead.
        if (progress_layout.getVisibility() != View.VISIBLE)
            super.back();
    }

    @Override
    protected void next() {
    }

    @Override
    protected View getCenterView() {
        // Picks the night or day layout from isNightMode.
        return isNightMode ? inflater.inflate(R.layout.user_phone_layout_night, null) : inflater.inflate(R.layout.user_phone_layout, null);
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    /**
     * Initialization view.
     */
    private void initViews() {
        hideNextBtn();
        setTitle(R.string.bottom_sheet_behavior);
        tipsView = findViewById(R.id.gender_text);
        commitView = findViewById(R.id.local_text);
        eMailView = findViewById(R.id.local);
        email = UserCenterManager.getAuthEmail(this);
        // The commit button starts enabled only when an email is already stored.
        if (CheckUtils.isNoEmptyStr(email)) {
            eMailView.setText(email);
            commitView.setEnabled(true);
        } else {
            commitView.setEnabled(false);
        }
        eMailView.requestFocus(email.length());
        email_del = findViewById(R.id.user_local);
        email_lay = findViewById(R.id.gender_arrow);
        email_lay.setSelected(true);
        // The delete icon appears only when the field already holds text.
        if (CheckUtils.isEmptyStr(eMailView.getText().toString())) {
            email_del.setVisibility(View.GONE);
        } else {
            email_del.setVisibility(View.VISIBLE);
        }
        // Passing this as the listener routes the request callbacks below to this activity.
        controller = new UserCenterWebController(this, this);
    }

    /**
     * Set listener.
     */
    private void setListener() {
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Disabling first blocks repeat taps; the button comes back on an invalid entry
                // here, or through resetBtn once the server answers.
                commitView.setEnabled(false);
                email = eMailView.getText().toString();
                // The text must be non-empty and also pass the email format check; "abc" is
                // rejected before any request is sent.
                if (CheckUtils.isNoEmptyStr(email) && StringUtils.isEmailRight(email)) {
                    tipsView.setVisibility(View.INVISIBLE);
                    controller.bindEmail(UserCenterManager.getUserId(UserEMailActivity.this), email);
                } else {
                    commitView.setEnabled(true);
                    ViewUtils.showTipsWarning(tipsView);
                    tipsView.setText("请输入正确的邮箱！");
                }
            }
        });
        email_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Clearing the text fires afterTextChanged, which hides this icon and disables
                // commit.
                eMailView.setText("");
            }
        });
        eMailView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The delete icon shows only while the field is focused and non-empty.
                email_lay.setSelected(hasFocus);
                if (hasFocus) {
                    if (CheckUtils.isEmptyStr(eMailView.getText().toString())) {
                        email_del.setVisibility(View.GONE);
                    } else {
                        email_del.setVisibility(View.VISIBLE);
                    }
                } else {
                    email_del.setVisibility(View.GONE);
                }
            }
        });
        eMailView.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // afterTextChanged reads the text stored here to decide visibility and enablement.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (CheckUtils.isEmptyStr(temp.toString())) {
                    email_del.setVisibility(View.GONE);
                } else {
                    email_del.setVisibility(View.VISIBLE);
                }
                // Any non-empty text enables commit; the format is checked only on click.
                commitView.setEnabled(CheckUtils.isNoEmptyStr(temp.toString()));
            }
        });
    }

    /**
     * reset view
     *
     * @param errorMsg message to show as a warning; nothing is shown when empty
     */
    public void resetBtn(String errorMsg) {
        // Always re-enables commit; an empty message leaves the tips view unchanged, which the
        // success path relies on.
        commitView.setEnabled(true);
        if (CheckUtils.isNoEmptyStr(errorMsg)) {
            ViewUtils.showTipsWarning(tipsView);
            tipsView.setText(errorMsg);
        }
    }

    // ------- Request call back start -------//
    @Override
    public void onRequestStart(String requestName) {
        showProgress();
    }

    @Override
    public void onRequestFinish(int requestName, UserCenterResult result) {
        hideProgress();
        final String resultCode = result.getResult();
        UserCenterResponse response = result.getResponseObj();
        if (!TextUtils.isEmpty(resultCode)) {
            // On success the submitted email is stored locally, and the caller gets RESULT_OK
            // before the screen closes.
            if (resultCode.equals("success")) {
                UserCenterManager.saveAuthEmail(this, email);
                resetBtn("");
                setResult(RESULT_OK);
                super.back();
            } else if (resultCode.equals("fail") || resultCode.equals("to_check")) {
                if (response != null && CheckUtils.isNoEmptyStr(response.getErrorMsg())) {
                    resetBtn(response.getErrorMsg());
                } else {
                    resetBtn("提交失败");
                }
            } else {
                // An unknown or empty result code is treated as error 4000, giving the same
                // generic failure text as a failed bind with no message.
                onRequestFail(requestName, 4000);
            }
        } else {
            onRequestFail(requestName, 4000);
        }
    }

    @Override
    public void onRequestFail(int requestName, int errorCode) {
        hideProgress();
        // Only 2000 and 4000 re-enable the commit button and show a message; any other code just
        // hides the progress.
        switch (errorCode) {
            case 2000:
                resetBtn(getString(R.string.evaluate_dissatify));
                break;
            case 4000:
                resetBtn("提交失败");
                break;
        }
    }
    // ------- Request call back end -------//
}
