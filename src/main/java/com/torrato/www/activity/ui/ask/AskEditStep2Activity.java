/*
 * Second step of asking a question. It takes the AskEditForm passed in the "form" extra, lets the
 * user pick a domain and a type from two grids filled by FetchFieldAndTypePresenter, and reads the
 * anonymity flag, real name and mobile number. A valid click sends the form through
 * EditAskPresenter.submitStep2 and swaps the button label for a progress bar. The presenter then
 * calls back onSubmitFinish or onSubmitFail. Success stores the question id, clears the saved
 * step-one body and moves on through toAskSuccess. Failure restores the button.
 */
package com.torrato.www.activity.ui.ask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.Ask2FieldAndTypeAdapter;
import com.torrato.www.activity.widget.DisableScrollGridView;
import com.torrato.www.base.App;
import com.torrato.www.entry.AskEditForm;
import com.torrato.www.entry.AskField;
import com.torrato.www.manager.StyleManager;

import java.util.ArrayList;

public class AskEditStep2Activity extends BaseAskActivity implements EditAskImpl, FetchFieldAndTypeImpl {
    private ImageView iv_back, iv_help;
    private CheckBox cb_anonym;
    private TextView tv_submit, tv_0, tv_1, tv_2;
    private DisableScrollGridView gv_field, gv_type;
    private EditText ed_name, ed_tel;
    private Ask2FieldAndTypeAdapter ask2FieldAdapter, ask2TypeAdapter;
    private View btn_ok;
    private TextView btn_ok_msg;
    private ProgressBar btn_ok_progress;
    private EditAskPresenter editAskPresenter;
    private FetchFieldAndTypePresenter fetchFieldAndTypePresenter;
    /**
     * Arrives from the previous step through the intent and is filled in place by the listeners
     * and the OK click before it is sent.
     */
    private AskEditForm askEditForm = null;
    private ScrollView scrollView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from an activity started here closes this screen, whatever the request or
        // result code.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_flexible_photo_upload_item);
        askEditForm = (AskEditForm) getIntent().getSerializableExtra("form");
        bindViews();
        init();
        setListener();
    }

    private void bindViews() {
        tv_submit = (TextView) findViewById(R.id.rel_videocontrols);
        tv_submit.setVisibility(View.INVISIBLE);
        iv_back = (ImageView) findViewById(R.id.tv_login);
        iv_help = (ImageView) findViewById(R.id.iv_help);
        gv_field = (DisableScrollGridView) findViewById(R.id.tv_submit);
        gv_type = (DisableScrollGridView) findViewById(R.id.sLayout_content);
        cb_anonym = (CheckBox) findViewById(R.id.lLayout_content);
        tv_0 = (TextView) findViewById(R.id.tv_top_title);
        tv_1 = (TextView) findViewById(R.id.count_small);
        tv_2 = (TextView) findViewById(R.id.base_viewPager);
        ed_name = (EditText) findViewById(R.id.txt_cancel);
        ed_tel = (EditText) findViewById(R.id.pic1_type3_layout);
        btn_ok = (View) findViewById(R.id.header_container);
        btn_ok_msg = (TextView) findViewById(R.id.count);
        btn_ok_progress = (ProgressBar) findViewById(R.id.bottom_descr);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
    }

    private void init() {
        // Both presenters report back to this activity through EditAskImpl and
        // FetchFieldAndTypeImpl. The field and type lists arrive in onFetchField and onFetchType.
        editAskPresenter = new EditAskPresenter(this);
        fetchFieldAndTypePresenter = new FetchFieldAndTypePresenter(this);
        fetchFieldAndTypePresenter.fetchFieldAndType();
        // The same adapter class serves both grids. The second argument (1 or 2) selects the mode,
        // and each mode has its own selection listener below.
        ask2FieldAdapter = new Ask2FieldAndTypeAdapter(this, 1);
        gv_field.setAdapter(ask2FieldAdapter);
        ask2TypeAdapter = new Ask2FieldAndTypeAdapter(this, 2);
        gv_type.setAdapter(ask2TypeAdapter);
        StyleManager.getInstance().setViewBackground(ed_name, R.drawable.btn_hide_nor_night, R.drawable.btn_hide_per);
        StyleManager.getInstance().setViewBackground(ed_tel, R.drawable.btn_hide_nor_night, R.drawable.btn_hide_per);
        StyleManager.getInstance().setViewBackground(iv_help, R.drawable.ask_icon_disagree_night, R.drawable.ask_leadership_night);
    }

    private void setListener() {
        ask2FieldAdapter.setOnFieldSelectedListener(new Ask2FieldAndTypeAdapter.OnFieldSelectedListener() {

            @Override
            public void onFieldSelectedListener(AskField data) {
                // Stores only the id of the chosen item. checkSubmit later checks that this id is
                // not empty.
                askEditForm.setDomain(data.getId());
            }

        });
        ask2TypeAdapter.setOnTypeSelectedListener(new Ask2FieldAndTypeAdapter.OnTypeSelectedListener() {

            @Override
            public void onTypeSelectedListener(AskField data) {
                askEditForm.setType(data.getId());
            }

        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                back();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (checkSubmit()) {
                    // Name and mobile are not validated here and are sent as typed, even when
                    // empty.
                    askEditForm.setUserrealname(ed_name.getText() + "");
                    askEditForm.setMobile(ed_tel.getText() + "");
                    editAskPresenter.submitStep2(AskEditStep2Activity.this,askEditForm);
                    // Blocks repeat submits. onSubmitFinish or onSubmitFail makes the button
                    // clickable again.
                    btn_ok.setClickable(false);
                    // The label fades from full to none over 500 ms and is then hidden. fillAfter
                    // keeps the final alpha so the label does not flash back.
                    AlphaAnimation anim = new AlphaAnimation(1f, 0f);
                    anim.setFillAfter(true);
                    anim.setDuration(500);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            btn_ok_msg.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    // The progress bar is made visible as its fade-in starts, so it appears while
                    // the label fades out.
                    AlphaAnimation anim2 = new AlphaAnimation(0f, 1f);
                    anim2.setFillAfter(true);
                    anim2.setDuration(500);
                    anim2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            btn_ok_progress.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    btn_ok_msg.startAnimation(anim);
                    btn_ok_progress.startAnimation(anim2);
                }
            }
        });
        cb_anonym.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The form gets "1" for anonymous and "0" otherwise. It only changes when the box
                // is toggled, so an untouched box leaves the form's existing value.
                askEditForm.setIs_unknown_user(isChecked ? "1" : "0");
            }
        });
        iv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                startActivity(new Intent(AskEditStep2Activity.this, AskHelpActivity.class));
            }
        });
    }

    /**
     * Domain is checked first, then type, then the network. The first failure shows a toast and
     * blocks the submit.
     */
    private boolean checkSubmit() {
        if (CheckUtils.isEmptyStr(askEditForm.getDomain())) {
            ToastUtils.show(App.getInstance(), "请选择领域");
            return false;
        }
        if (CheckUtils.isEmptyStr(askEditForm.getType())) {
            ToastUtils.show(App.getInstance(), "请选择分类");
            return false;
        }
        // Fails only when both the Wi-Fi check and the general network check report no connection.
        if (!CommonUtils.isWifiConnected(App.getInstance()) && !CommonUtils.isNetworkConnected(App.getInstance())) {
            ToastUtils.show(App.getInstance(), "请检查网络连接");
            return false;
        }
        return true;
    }

    @Override
    public void onFetchField(ArrayList<AskField> data) {
        ask2FieldAdapter.setData(data);
    }

    @Override
    public void onFetchType(ArrayList<AskField> data) {
        ask2TypeAdapter.setData(data);
    }

    @Override
    public void onSubmitFinish(String questionId) {
        // The question id from the server is stored on the form before the form goes to
        // toAskSuccess.
        askEditForm.setQuestionId(questionId);
        btn_ok.setClickable(true);
        // Clears the static backup so the next step-one screen starts with an empty body.
        AskEditStep1Activity.backupContent="";
        editAskPresenter.toAskSuccess(this,askEditForm);
    }

    @Override
    public void onSubmitFail() {
        // Ends the fades first, as the label's end listener would hide it, then shows the label.
        btn_ok_msg.clearAnimation();
        btn_ok_progress.clearAnimation();
        btn_ok_msg.setVisibility(View.VISIBLE);
        btn_ok_progress.setVisibility(View.INVISIBLE);
        btn_ok.setClickable(true);
        ToastUtils.show(App.getInstance(), "提交失败");
    }
}
