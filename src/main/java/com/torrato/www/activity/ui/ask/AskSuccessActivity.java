/*
 * Shows the confirmation screen after a question is submitted. onCreate reads the AskEditForm
 * passed under the "form" extra, binds the views, attaches the click handlers, and fills in the
 * question number, leader name and title from that form. The back icon and the ask-others button
 * both just close the screen.
 */
package com.torrato.www.activity.ui.ask;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.Ask2RelativeQuestionAdapter;
import com.torrato.www.entry.AskEditForm;

/**
 * 问题编辑完成
 */

public class AskSuccessActivity extends BaseAskActivity {

    private TextView tv_submit;
    private ImageView iv_help;
    private TextView tv_top_title;
    private ImageView iv_back;

    private TextView tv_question_id;
    private TextView tv_question_title;
    private TextView tv_question_leader;
    private Button btn_ask_others;
    private FetchRelativeQuestionPresenter fetchRelativeQuestionPresenter;
    private Ask2RelativeQuestionAdapter ask2RelativeQuestionAdapter;
    private AskEditForm askEditForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_success);

        // This must run before init, which dereferences askEditForm. If the launching intent has
        // no "form" extra, this is null and init throws a NullPointerException.
        askEditForm = (AskEditForm) getIntent().getSerializableExtra("form");

        // bindViews has to come first because setListener and init both use the fields it assigns.
        bindViews();
        setListener();
        init();
    }

    /**
     * Looks up the views and sets up the shared top bar: the title becomes 提问成功, the help icon
     * ends up GONE after the second lookup, and the submit text is made INVISIBLE so it still
     * keeps its space.
     */
    private void bindViews() {
        tv_submit = (TextView) findViewById(R.id.rel_videocontrols);
        tv_top_title = (TextView) findViewById(R.id.loadFinishText);
        iv_help = (ImageView) findViewById(R.id.iv_help);
        iv_help.setVisibility(View.INVISIBLE);
        tv_top_title.setText("提问成功");
        iv_help = (ImageView) findViewById(R.id.iv_help);
        iv_help.setVisibility(View.GONE);
        tv_submit.setVisibility(View.INVISIBLE);
        iv_back = (ImageView) findViewById(R.id.tv_login);

        tv_question_id = (TextView) findViewById(R.id.layout_relative_question);
        tv_question_title = (TextView) findViewById(R.id.iv_line_red1);
        tv_question_leader = (TextView) findViewById(R.id.tv_1);
        btn_ask_others = (Button) findViewById(R.id.layout_btn);

    }

    private void init() {
        tv_question_id.setText("问题编号:"+askEditForm.getQuestionId());
        tv_question_leader.setText(askEditForm.getLeader_name());
        tv_question_title.setText(askEditForm.getTitle());
    }

    /**
     * Both handlers pass the click to NBSEventTrace.onClickEvent and then finish without calling
     * setResult, so a caller that used startActivityForResult gets RESULT_CANCELED either way.
     */
    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                finish();
            }
        });

        btn_ask_others.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                finish();
            }
        });
    }
}
