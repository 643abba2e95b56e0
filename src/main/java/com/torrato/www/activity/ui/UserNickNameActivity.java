/*
 * Lets the user edit their nickname and submit it to the user center. initViews prefills the field
 * from the "intent_name" extra, and wires focus and text listeners that show the delete icon and
 * enable the commit button only when there is text. onClick disables the button and sends
 * changeUserNickName through the controller, whose callbacks show and hide progress. On success
 * the typed name is saved locally, RESULT_OK is set and the screen closes; on failure the button
 * is re-enabled and an error appears in tipsView.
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
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.manager.usercenter.UserCenterManager;
import com.torrato.www.manager.usercenter.Utils.ViewUtils;
import com.torrato.www.manager.usercenter.controller.UserCenterResultListener;
import com.torrato.www.manager.usercenter.controller.UserCenterWebController;
import com.torrato.www.manager.usercenter.entry.UserCenterResponse;
import com.torrato.www.manager.usercenter.entry.UserCenterResult;

public class UserNickNameActivity extends MActivity implements View.OnClickListener,UserCenterResultListener {

    private TextView tipsView;// 提示文字
    private EditText userName;//用户名
    private Button commit;//确认按钮
    private ImageView name_delete;//删除按钮
    private View name_lay;// 用户输入框背景
    /**
     * Built at the end of initViews with this activity passed twice; the activity implements
     * UserCenterResultListener, and its onRequest* methods below handle the request results.
     */
    private UserCenterWebController controller;
    @Override
    protected View getCenterView() {
        // Night mode and day mode each inflate their own layout.
        return isNightMode ? inflater.inflate(R.layout.v2_ask_edit_topbar,
                null) : inflater.inflate(R.layout.v2_ask_edit_step2, null);
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        hideNextBtn();
        setTitle(R.string.vitamio_library_app_name);
        String name = getIntent().getStringExtra("intent_name");
        tipsView = (TextView) findViewById(R.id.user_sort_layout_current_local);
        userName = (EditText) findViewById(R.id.user_phone);
        commit = (Button) findViewById(R.id.tv_leader);
        //用户名输入and提示布局
        name_lay = findViewById(R.id.iv_relocate);
        //用户名输入删除按钮
        name_delete = (ImageView) findViewById(R.id.tv_relocate);
        commit.setOnClickListener(this);
        name_delete.setOnClickListener(this);

        // The background is highlighted while focused, and the delete icon shows only when the
        // field has focus and is not empty.
        userName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            //当EditText焦点变化时，触发此方法
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                name_lay.setSelected(hasFocus);
                if (hasFocus) {
                    if (CheckUtils.isNoEmptyStr(userName.getText().toString())) {
                        name_delete.setVisibility(View.VISIBLE);
                    } else {
                        name_delete.setVisibility(View.INVISIBLE);
                    }
                } else {
                    name_delete.setVisibility(View.INVISIBLE);
                }
            }
        });

        // onTextChanged keeps the latest text in temp, and afterTextChanged uses it to toggle both
        // the delete icon and the commit button. For example, typing "a" into an empty field shows
        // the icon and enables commit, and deleting back to "" hides the icon and disables commit
        // again.
        userName.addTextChangedListener(new TextWatcher() {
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
                if (CheckUtils.isNoEmptyStr(temp.toString())) {
                    name_delete.setVisibility(View.VISIBLE);
                    commit.setEnabled(true);
                } else {
                    name_delete.setVisibility(View.INVISIBLE);
                    commit.setEnabled(false);
                }
            }
        });


        // Setting the text here runs the watcher registered above, so a prefilled name starts with
        // commit enabled. This is why it comes after the listener is added.
        if (CheckUtils.isNoEmptyStr(name)) {
            userName.setText(name);
        }
        userName.requestFocus(name.length());

        controller=new UserCenterWebController(this,this);
    }


    @Override
    protected void back() {
        // Back presses are ignored while a request's progress layout is visible. The success
        // callback calls super.back() directly to leave the screen.
        if (progress_layout.getVisibility() != View.VISIBLE) {
            super.back();
        }
    }

    @Override
    protected void next() {
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        int id = view.getId();
        switch (id) {
            case R.id.tv_relocate:
                // Clearing the text fires the watcher, which hides the icon and disables commit.
                userName.setText("");
                break;
            case R.id.tv_leader:
                // Disabled first so repeated taps cannot send duplicate requests. It is re-enabled
                // below on empty input, or in resetBtn from the request callbacks.
                commit.setEnabled(false);
                String name = userName.getText().toString();
                if (CheckUtils.isEmptyStr(name)) {
                    commit.setEnabled(true);
                    ViewUtils.showTipsWarning(tipsView);
                    tipsView.setText("请输入用户名");
                } else {
                    controller.changeUserNickName(UserCenterManager.getUserId(this),name);
                }
                break;
        }
    }

    /**
     * Always re-enables commit, and shows errorMsg as a warning only when it is non-empty. The
     * success path passes "" so that it only re-enables the button.
     */
    public void resetBtn(String errorMsg) {
        commit.setEnabled(true);
        if (CheckUtils.isNoEmptyStr(errorMsg)) {
            ViewUtils.showTipsWarning(tipsView);
            tipsView.setText(errorMsg);
        }
    }

    @Override
    public void onRequestStart(String err) {
        showProgress();
    }

    @Override
    public void onRequestFinish(int type, UserCenterResult userCenterResult) {
        hideProgress();
        String resultCode = userCenterResult.getResult();
        UserCenterResponse response = userCenterResult.getResponseObj();

        // "success" saves the name and closes with RESULT_OK. "fail" or "to_check" shows the
        // server's errorMsg, falling back to "提交失败". Any other result, or an empty one, is routed
        // to onRequestFail(type, 4000), which also shows "提交失败".
        if (!TextUtils.isEmpty(resultCode)) {
            if (resultCode.equals("success")) {
                // Saves the text currently in the field, not a value read from the response.
                UserCenterManager.saveUserName(this, userName.getText().toString());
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
                onRequestFail(type, 4000);
            }
        } else {
            onRequestFail(type, 4000);
        }

    }

    @Override
    public void onRequestFail(int type, int errorReason) {
        hideProgress();
        // Reason 2000 shows a string resource and reason 4000 shows "提交失败", each through resetBtn
        // so the commit button is usable again.
        switch (errorReason) {
            case 2000:
                resetBtn(getString(R.string.evaluate_dissatify));
                break;
            case 4000:
                resetBtn("提交失败");
                break;
            default:
                break;
        }
    }
}
